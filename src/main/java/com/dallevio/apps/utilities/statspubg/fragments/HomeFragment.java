/*
 * Shows a horizontally scrolling list of news items that pages in more items as the user scrolls,
 * with a read-only seek bar that tracks scroll position and an image that loads a rewarded ad.
 * onCreateView binds the views, installs a scroll listener and requests the first batch through
 * GetNewsModel. Each non-empty batch either builds the adapter or is appended to the adapter's
 * list. The scroll listener requests the next batch when the last item comes into view, and
 * isGetingNews keeps it from starting a second request while one is out. onDestroyView unbinds the
 * views and resets isFirstLoad so a new view starts over.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishNewsListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishVideo;
import com.dallevio.apps.utilities.statspubg.model.GetNewsModel;
import com.dallevio.apps.utilities.statspubg.model.NewsModel;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * The first non-empty batch for each view creates the adapter. Later batches are appended to
     * its list.
     */
    boolean isFirstLoad = true;
    @BindView(R.id.rvNews)
    RecyclerView rvNews;
    @BindView(R.id.imgDownload)
    ImageView imgDownload;
    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    private OnFragmentInteractionListener mListener;
    private RecyclerView.OnItemTouchListener onItemTouchListener;
    private LinearLayoutManager myLayoutManager;
    private RVNewsAdapter adapterNews;
    private AdRequest adRequest;
    private RewardedAd rewardedVideoAd;
    /**
     * Set by the scroll listener before it requests a batch and cleared only when a non-empty
     * batch arrives, so after an empty batch, scrolling to the end requests nothing more.
     */
    private boolean isGetingNews = false;
    public HomeFragment() {
        // Required empty public constructor
    }
    private void getNews(){
        GetNewsModel.getNews(getActivity(),new FinishNewsListener() {
            @Override
            public void finishFirebaseNews(List<NewsModel> newsModels) {
                // A null rvNews means the views were unbound in onDestroyView before this batch
                // arrived, so the batch is dropped. An empty batch changes nothing, including
                // isGetingNews.
                if (rvNews != null && newsModels.size() > 0) {
                    myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        rvNews.setItemAnimator(new DefaultItemAnimator());
                        adapterNews = new RVNewsAdapter(newsModels, getActivity());
                        // This local shadows the field, which keeps the manager read just above
                        // until the next batch or scroll reads it again from rvNews.
                        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvNews.setLayoutManager(myLayoutManager);
                        rvNews.setAdapter(adapterNews);
                        rvNews.setNestedScrollingEnabled(false);
                        seekBar.setProgress(-10);
                    } else {
                        // New items go onto the adapter's own list, then notifyDataSetChanged
                        // rebinds every row.
                        adapterNews.getNewsList().addAll(newsModels);
                        adapterNews.notifyDataSetChanged();

                        // The list grew, so the indicator drops: last visible index 19 gives 95
                        // percent of 20 items but 47 percent of 40.
                        seekBar.setProgress(getPositionRecyclerView());
                    }
                    isGetingNews = false;
                }
            }
        });
    }
    /**
     * Returns the last visible position as a whole-number percentage of the item count, truncated
     * by integer division. Last visible index 4 of 20 items gives 100*4/20 = 20, and the final
     * item of 20 gives 95, so the bar stays below 100. Needs adapterNews set and its list
     * non-empty.
     */
    private  int getPositionRecyclerView(){
        int percentage = 100 * myLayoutManager.findLastVisibleItemPosition() / adapterNews.getNewsList().size();
        return percentage;
    }

    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave mListener null, and onButtonPressed then
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
         // Binding must come before any use of rvNews, seekBar or adView, which stay null until
         // then. The returned unbinder is released in onDestroyView.
         unbinder = ButterKnife.bind(this,view);
        Utilities.checkForBigBanner(getActivity(),adView);
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The manager is read again on each scroll because the first batch replaces the
                // layout's manager with a horizontal one.
                myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                int visibleItemCount = myLayoutManager.getChildCount();
                int totalItemCount = myLayoutManager.getItemCount();
                int  pastVisiblesItems = myLayoutManager.findFirstVisibleItemPosition();
                seekBar.setProgress(getPositionRecyclerView());
                // End reached: with first visible position 15, 5 attached children and 20 items,
                // 15 + 5 >= 20, so the next batch is requested.
                if ((pastVisiblesItems + visibleItemCount) >= totalItemCount) {
                    // Scroll events keep firing while a request is out, and this flag stops them
                    // from starting more until a non-empty batch clears it.
                    if(!isGetingNews){
                        myLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                        isGetingNews = true;
                        getNews();
                    }
                }
            }
        };
        rvNews.addOnScrollListener(onScrollListener);
        // Loads the first batch, and isFirstLoad makes its result build the adapter.
        getNews();
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields back to null, which is what makes a late news callback skip its
        // work.
        unbinder.unbind();
        // A recreated view gets its own adapter, starting again from the first page.
        isFirstLoad = true;
        // The key lives in the SingletonInAppBilling singleton rather than in this fragment, so it
        // survives the view and is reset here along with isFirstLoad.
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so onButtonPressed no longer reaches a detached activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Each tap loads an ad. A loaded ad is handed on and not kept, so the next tap loads again.
     */
    @OnClick(R.id.imgDownload)
    public void onViewClicked() {
        Log.d("AddStickerPackActivity", "ENTRA0");
        // Both load callbacks end by clearing rewardedVideoAd, so this check passes again once a
        // load completes.
        if(rewardedVideoAd==null) {
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().build();
            // Applies a default request configuration to the Mobile Ads SDK globally before each
            // load.
            MobileAds.setRequestConfiguration(configuration);
            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getActivity(), getActivity().getResources().getString(R.string.banner_rewarded_AD_UNIT_ID), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    int code = loadAdError.getCode();
                    Log.d("AddStickerPackActivity", "ENTRA ERROR: " + code);
                    Log.d("AddStickerPackActivity", loadAdError.toString());
                    // Only a no-fill result falls back to packing stickers without an ad. Other
                    // error codes are just logged.
                    if (code == AdRequest.ERROR_CODE_NO_FILL) {
                        Utilities.PackStickers(getActivity());
                    }
                    rewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    rewardedVideoAd = rewardedAd;
                    Log.d("AddStickerPackActivity", "Ad was loaded.");
                    // Nothing is shown once the user has left the screen. A stored sticker
                    // preference or purchase order skips the ad popup.
                    if (!isAdded()) {
                        Log.d("AddStickerPackActivity", "Left before the ad loaded.");
                    } else if (SingletonInAppBilling.getSharedPreferences().contains(getActivity().getString(R.string.preferences_stickers)) ||
                            SingletonInAppBilling.getSharedPreferences().contains(getActivity().getString(R.string.purchaseOrder))) {
                        Utilities.PackStickers(getActivity());
                    } else {
                        Utilities.ShowStickersPopup(getActivity(), rewardedVideoAd, new FinishVideo() {
                            @Override
                            public void finish(boolean goWhatsapp) {
                                // The popup may finish after the fragment has left its activity,
                                // when getActivity would return null, so isAdded guards the call.
                                if (goWhatsapp && isAdded())
                                    Utilities.PackStickers(getActivity());
                            }
                        });
                    }
                    rewardedVideoAd = null;
                }
            });

        }


    }


}
