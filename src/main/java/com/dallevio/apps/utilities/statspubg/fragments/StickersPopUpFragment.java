/*
 * Shows a dialog that offers a rewarded video in exchange for the sticker pack. Tapping the watch
 * button shows the shared loading indicator and loads a RewardedAd. The load callback hides the
 * indicator and then either shows the ad at once or, on failure, closes the dialog. When the user
 * earns the reward, a ciphered marker is committed to the shared preferences editor and
 * Utilities.PackStickers runs before the dialog closes. Declining reports false to finishVideo and
 * closes the dialog. The rewardedVideoAd field is shared by loading, showing and the dismissal
 * callback, which clears it.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishVideo;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

public class StickersPopUpFragment extends DialogFragment {

    /**
     * Set in onAttach only when the host context implements the listener, and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created in onCreateView and used by onDestroyView to remove the button click listeners.
     */
    Unbinder unbinder;

    /**
     * The ad most recently stored by a load callback or by setRewardedVideoAd; it is nulled on
     * load failure and when the ad's full-screen content is dismissed.
     */
    private RewardedAd rewardedVideoAd;
    private AdRequest adRequest;
    /**
     * Must be set through setFinishVideo before the decline button is tapped, because that tap
     * calls it without a null check.
     */
    private FinishVideo finishVideo;

    public StickersPopUpFragment() {
        // Required empty public constructor
    }

    /**
     * Called only from the watch button. It depends on getActivity() being non-null for the
     * resource lookup and the load call. The result arrives asynchronously in one of the
     * callbacks.
     */
    private void loadRewardedVideoAd() {
        if (rewardedVideoAd == null) {
            adRequest = new AdRequest.Builder().build();
                RewardedAd.load(getActivity(), (getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID)),
                        adRequest, new RewardedAdLoadCallback() {
                            // On success the indicator shown by onViewClicked is hidden and the ad
                            // is shown at once, so the user sees it as soon as the load finishes.
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                // The ad was loaded successfully. Now you can show the ad.
                                rewardedVideoAd = ad;
                                Log.d("AddStickerPackActivity", "Ad was loaded.");
                                SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                                showRewardedVideo();

                            }

                            // On failure the indicator is hidden and the dialog closes with no
                            // reward and no call to finishVideo.
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Ad failed to load.
                                Log.d("AddStickerPackActivity", loadAdError.toString());
                                rewardedVideoAd = null;
                                SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                                dismiss();
                            }

                        });
        } else {
            // Reached when an ad is already held, for example one passed in through
            // setRewardedVideoAd. A new ad is still loaded and replaces it once it arrives.
            Log.d("AddStickerPackActivity", "ENTRA1");
            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getActivity(), (getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID)),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            // The ad was loaded successfully. Now you can show the ad.
                            rewardedVideoAd = ad;
                            Log.d("AddStickerPackActivity", "Ad was loaded.");
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            showRewardedVideo();

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Ad failed to load.
                            Log.d("AddStickerPackActivity", loadAdError.toString());
                            rewardedVideoAd = null;
                            SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                            dismiss();
                        }

                    });

        }
    }


    /**
     * Takes no arguments. The ad and the finish callback are supplied afterwards through the
     * setters.
     */
    public static StickersPopUpFragment newInstance() {
        StickersPopUpFragment fragment = new StickersPopUpFragment();

        return fragment;
    }

    /**
     * Does nothing when no ad is held. Otherwise it shows the ad over the activity and registers
     * the full-screen callback. Only the reward listener closes the dialog, so leaving the ad
     * without earning the reward leaves the dialog open.
     */
    private void showRewardedVideo() {

        if(rewardedVideoAd != null) {
            rewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d("AddStickerPackActivity", "The user earned the reward.");
                            // Any exception from storing the marker or packing the stickers is
                            // logged and swallowed, so the dialog still closes below.
                            try {
                                Log.d("AddStickerPackActivity", "SHOW STICKERS SUCCESS.");

                                // commit() writes synchronously. The stored value is the CipherAES
                                // output for a fixed string, saved under the key from the
                                // preferences_stickers resource.
                                SingletonInAppBilling.Instance().getEditor().putString(getActivity().getResources().getString(R.string.preferences_stickers), CipherAES.cipher("onRewardedVideoCompleted")).commit();
                                Utilities.PackStickers(getActivity());


                            } catch (Exception e) {
                                Log.d("AddStickerPackActivity", "SHOW STICKERS ERROR.");
                                e.printStackTrace();
                            }

                            // Closes the dialog after a reward whether or not packing succeeded.
                            // finishVideo is not called on this path.
                            dismiss();
                        }
                    });
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AddStickerPackActivity", "Ad showed fullscreen content.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("AddStickerPackActivity", "Ad dismissed fullscreen content.");
                            // Drops the used ad, so a later showRewardedVideo call shows nothing
                            // until a new load stores another ad.
                            rewardedVideoAd = null;

                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d("AddStickerPackActivity", "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdClicked() {
                            // Called when ad is clicked.
                            Log.d("AddStickerPackActivity", "Ad was clicked.");
                        }
                    });
        }


    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Lets the host pass an ad it already has. The watch button still starts a new load instead of
     * showing this ad directly.
     */
    public void setRewardedVideoAd(RewardedAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    /**
     * Forwards only while the fragment is attached to a host that implements the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("AddStickerPackActivity", "SHOW STICKERS sin ad.");

        ModuleMenuUtilities.ChangeLanguage(getActivity());
        View v = inflater.inflate(R.layout.pop_up_stickers, container, false);
        // Makes the dialog window background transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Wires both buttons to onViewClicked. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);


        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners, so taps on a destroyed view no longer reach this fragment.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @OnClick({R.id.popUpViewVideo, R.id.popUpNoThanks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.popUpViewVideo:

                // The indicator stays up while the ad loads, and goes once it has loaded or failed.
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);

                // The indicator shown above is hidden only inside the load callbacks, one for
                // success and one for failure.
                loadRewardedVideoAd();
                break;
            case R.id.popUpNoThanks:
                // Reports false to the host callback before closing. No ad is loaded on this path.
                finishVideo.finish(false);
                dismiss();
                break;
        }
    }

    public void setFinishVideo(FinishVideo finishVideo) {
        this.finishVideo = finishVideo;
    }


}
