/*
 * A fragment that lists sounds under four tabs: the user's favorites plus three categories
 * ("tactics", "movement", "communicate"), with a switch between a "default" and a "classic" voice.
 * Tab and switch clicks reach onViewClicked. It restyles the tabs through selectCategory and then
 * loads either the favorites through getFavorites or the current typeVoice/catVoice pair through
 * processGetVoices. Each successful, non-empty load builds a new RVSoundAdapter for its
 * RecyclerView, and both adapters share soundsFavoriteModelList. The process flag allows one load
 * per click, and the bound views exist only between onCreateView and onDestroyView, so the
 * asynchronous callbacks check them for null.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.statspubg.MainActivity;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.adapters.RVSoundAdapter;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishSoundsListener;
import com.dallevio.apps.utilities.statspubg.interfaces.OnSoundClickListener;
import com.dallevio.apps.utilities.statspubg.model.GetSoundsModel;
import com.dallevio.apps.utilities.statspubg.model.InsertDeleteUserSoundModel;
import com.dallevio.apps.utilities.statspubg.model.SoundsModel;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment may
 * implement the {@link SoundsFragment.OnFragmentInteractionListener}
 * interface
 * to handle interaction events.
 * Use the {@link SoundsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SoundsFragment extends Fragment {
    // the fragment initialization parameter key
    private static final String ARG_PARAM1 = "param1";
    Unbinder unbinder;
    @BindView(R.id.rvSound)
    RecyclerView rvSound;
    @BindView(R.id.rvFavorites)
    RecyclerView rvFavorites;
    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.linTypeSound)
    LinearLayout linTypeSound;
    @BindView(R.id.txtFavorites)
    TextView txtFavorites;
    @BindView(R.id.imgIndicatorFavorites)
    ImageView imgIndicatorFavorites;
    @BindView(R.id.linFavorites)
    LinearLayout linFavorites;
    @BindView(R.id.txtTactics)
    TextView txtTactics;
    @BindView(R.id.imgIndicatorTactics)
    ImageView imgIndicatorTactics;
    @BindView(R.id.linTactics)
    LinearLayout linTactics;
    @BindView(R.id.txtMovements)
    TextView txtMovements;
    @BindView(R.id.imgIndicatorMovements)
    ImageView imgIndicatorMovements;
    @BindView(R.id.linMovements)
    LinearLayout linMovements;
    @BindView(R.id.txtDiscussion)
    TextView txtDiscussion;
    @BindView(R.id.imgIndicatorDiscussion)
    ImageView imgIndicatorDiscussion;
    @BindView(R.id.lonDiscussion)
    LinearLayout lonDiscussion;
    @BindView(R.id.linTypes)
    LinearLayout linTypes;
    @BindView(R.id.txtDefaulVoice)
    TextView txtDefaulVoice;
    @BindView(R.id.imgDefault)
    ImageView imgDefault;
    /**
     * Rebuilt on each non-empty category load; it is never reused across loads.
     */
    private RVSoundAdapter adapter;
    /**
     * Rebuilt on each non-empty favorites load; its click listener refers to this field to refresh
     * the list after a removal.
     */
    private RVSoundAdapter adapterFavorites;
    private String mParam1;
    private String mParam2;
    /**
     * Either "default" or "classic", flipped by the linTypeSound click and passed as the first
     * argument of GetSoundsModel.getSounds.
     */
    private String typeVoice = "default";
    /**
     * Category key sent with each getSounds request; selectCategory sets it to "tactics",
     * "movement" or "communicate" for positions 1 to 3.
     */
    private String catVoice = "tactics";
    private OnFragmentInteractionListener mListener;
    /**
     * Replaced by each non-empty category result; an empty result keeps the previous list.
     */
    private List<SoundsModel> soundsModelList = new ArrayList<>();
    /**
     * Passed as the last constructor argument to both adapters and returned by
     * getSoundsFavoriteModelList, so removals made in the favorites tab appear to every holder of
     * this reference.
     */
    private List<SoundsModel> soundsFavoriteModelList = new ArrayList<>();
    /**
     * Load gate: true at start and set to true again on every click, cleared by a load just before
     * its request, so further calls do nothing until the next click.
     */
    private boolean process = true;
    /**
     * Set by the tab clicks before any load and handed to each new adapter; true only while the
     * favorites tab is selected.
     */
    private boolean isFavorites = false;

    /**
     * The framework recreates fragments through this constructor, so the argument is carried in
     * the Bundle that newInstance sets instead.
     */
    public SoundsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Unused.
     * @return A new instance of fragment SoundsFragment.
     */
    public static SoundsFragment newInstance(String param1, String param2) {
        // The value saved under ARG_PARAM1 is read back into mParam1 by onCreate.
        SoundsFragment fragment = new SoundsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null after onDestroyView has unbound the views.
     */
    public RelativeLayout getAdView() {
        return adView;
    }

    /**
     * Shows the loading dialog, requests the user's favorites, and puts the result into
     * rvFavorites. The request does not depend on typeVoice or catVoice. It does nothing unless
     * process is true.
     */
    public void getFavorites() {
        if (process) {
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            // Cleared before the request starts, so a second call made before the next click
            // cannot start a parallel load.
            process = false;
            GetSoundsModel.getFavoriteSounds(getActivity(), new FinishSoundsListener() {
                @Override
                public void finishGetSounds(boolean result, List<SoundsModel> soundsModelsList) {
                    if (result) {
                        // A successful but empty result leaves the previous favorites list and
                        // adapter in place, and a reply after the views are unbound is dropped.
                        if (soundsModelsList.size() > 0 && rvFavorites != null) {
                            soundsFavoriteModelList = soundsModelsList;
                            rvFavorites.setItemAnimator(new DefaultItemAnimator());
                            // soundsFavoriteModelList is passed both as the data list and as the
                            // last argument, so the adapter shows the same list it is given.
                            adapterFavorites = new RVSoundAdapter(soundsFavoriteModelList, rvFavorites, isFavorites, new OnSoundClickListener() {
                                @Override
                                public void onClickSound(SoundsModel sound, boolean isFavorite) {
                                    // In this list, only a click reporting isFavorite == false has
                                    // an effect. It deletes the sound by key, removes it from the
                                    // shared list and redraws the whole adapter.
                                    if (!isFavorite) {
                                        InsertDeleteUserSoundModel.deletSound(getActivity(), sound.getKey());
                                        soundsFavoriteModelList.remove(sound);
                                        adapterFavorites.notifyDataSetChanged();
                                    }
                                }
                            }, soundsFavoriteModelList);
                            rvFavorites.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                            rvFavorites.setAdapter(adapterFavorites);
                            rvFavorites.setNestedScrollingEnabled(false);
                        }
                    } else {
                        // The cast expects the host activity to be MainActivity. A detached
                        // fragment has a null activity and is skipped.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            mainActivity.noInternet();
                        }
                    }
                    // Hides the loading dialog on every path, whether the load succeeded, failed
                    // or returned nothing.
                    if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
                        SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Returns the field itself, so callers see later removals and replacements of its contents
     * until the next load assigns a new list.
     */
    public List<SoundsModel> getSoundsFavoriteModelList() {
        return soundsFavoriteModelList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and onButtonPressed
        // then does nothing.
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_sounds, container, false);
        // The bound fields stay non-null from here until onDestroyView calls unbinder.unbind().
        unbinder = ButterKnife.bind(this, view);
        Utilities.checkForBigBanner(getActivity(), adView);
        // The voice switch starts disabled. Only selectCategory positions 1 to 3 enable it, and
        // position 0 disables it again.
        linTypeSound.setClickable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null. Load callbacks that arrive later find null
        // views, which is why they check rvSound and rvFavorites.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Every click sets process to true first, which allows exactly one new load. For example, a
     * tap on Movements sets isFavorites false, selectCategory(2) sets catVoice to "movement", and
     * processGetVoices then requests (typeVoice, "movement").
     */
    @OnClick({R.id.linTypeSound, R.id.linFavorites, R.id.linTactics, R.id.linMovements, R.id.lonDiscussion})
    public void onViewClicked(View view) {
        process = true;
        switch (view.getId()) {
            case R.id.linTypeSound:
                // The label is set to the other voice's string. Switching to "classic" shows the
                // default-voice text, which names the voice the next tap selects.
                if (typeVoice.equals("default")) {
                    typeVoice = "classic";
                    txtDefaulVoice.setText(getResources().getString(R.string.SOUNDS_DEFAULTVOICE_BUTTON));
                } else {
                    typeVoice = "default";
                    txtDefaulVoice.setText(getResources().getString(R.string.SOUNDS_CLASSICVOICE_BUTTON));
                }
                processGetVoices();
                break;
            case R.id.linFavorites:
                isFavorites = true;
                selectCategory(0);
                getFavorites();
                break;
            case R.id.linTactics:
                isFavorites = false;
                // selectCategory must run before processGetVoices because it sets the catVoice
                // that the request reads.
                selectCategory(1);
                processGetVoices();
                break;
            case R.id.linMovements:
                isFavorites = false;
                selectCategory(2);
                processGetVoices();
                break;
            case R.id.lonDiscussion:
                isFavorites = false;
                selectCategory(3);
                processGetVoices();
                break;
        }
    }

    /**
     * Loads sounds for the current typeVoice and catVoice and puts them into rvSound. It is gated
     * by process in the same way as getFavorites.
     */
    public void processGetVoices() {
        if (process) {
            SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            process = false;
            GetSoundsModel.getSounds(typeVoice, catVoice, new FinishSoundsListener() {
                @Override
                public void finishGetSounds(boolean result, List<SoundsModel> soundsModelList) {
                    // The else branch runs when any part of this check fails, not only when the
                    // request fails. It reaches MainActivity.noInternet only while getActivity()
                    // is still non-null.
                    if (result && SoundsFragment.this.isAdded() && SoundsFragment.this.getActivity() != null&&rvSound!=null) {
                        if (soundsModelList.size() > 0) {
                            SoundsFragment.this.soundsModelList = soundsModelList;
                            try {

                                adapter = new RVSoundAdapter(SoundsFragment.this.soundsModelList, rvSound, isFavorites, new OnSoundClickListener() {
                                    @Override
                                    public void onClickSound(SoundsModel soundsModel, boolean isFavorite) {
                                        // A click reporting isFavorite adds the sound remotely,
                                        // using its map and key. Any other click deletes the sound
                                        // by key. This list's own data is not changed in either
                                        // case.
                                        if (isFavorite && soundsModel != null) {
                                            InsertDeleteUserSoundModel.insertSound(getActivity(), soundsModel.toMap(), soundsModel.getKey());
                                        } else {
                                            InsertDeleteUserSoundModel.deletSound(getActivity(), soundsModel.getKey());
                                        }
                                    }
                                }, SoundsFragment.this.soundsFavoriteModelList);
                                // A one-column grid, so the items are laid out as a single
                                // vertical list.
                                rvSound.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                rvSound.setAdapter(adapter);
                                rvSound.setNestedScrollingEnabled(false);
                            }catch (Exception e){

                            }
                        }
                    } else {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            mainActivity.noInternet();
                        }
                    }
                    if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
                        SingletonInAppBilling.Instance().getDialogsHelper().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Highlights one tab with colorAccent and greys the others. It moves the seekbar_thumb
     * indicator under the chosen tab, and the unselected end tabs keep their left or right end
     * drawables. It switches which RecyclerView is visible and enables or disables the voice
     * switch. Positions: 0 favorites, 1 tactics, 2 movement, 3 communicate; any other value
     * changes nothing.
     */
    public void selectCategory(int position) {
        // Returns early when the fragment is detached, because every case below reads the
        // activity's resources.
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        switch (position) {
            case 0:
                try {
                    txtFavorites.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    txtTactics.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtMovements.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtDiscussion.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
//steps
                    imgIndicatorFavorites.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_thumb));
                    imgIndicatorTactics.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorMovements.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorDiscussion.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_right));
                    // Favorites do not depend on the voice type, so the voice switch is disabled
                    // and its icon is greyed while this tab is shown.
                    rvFavorites.setVisibility(View.VISIBLE);
                    rvSound.setVisibility(View.GONE);
                    linTypeSound.setClickable(false);
                    imgDefault.setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary_drawable_text));
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    // catVoice is set only here and in cases 2 and 3. Case 0 leaves the last
                    // category in place.
                    catVoice = "tactics";
                    txtFavorites.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtTactics.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    txtMovements.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtDiscussion.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
//steps
                    imgIndicatorFavorites.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_left));
                    imgIndicatorTactics.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_thumb));
                    imgIndicatorMovements.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorDiscussion.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_right));

                    rvFavorites.setVisibility(View.GONE);
                    rvSound.setVisibility(View.VISIBLE);
                    linTypeSound.setClickable(true);
                    imgDefault.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    catVoice = "movement";
                    txtFavorites.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtTactics.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtMovements.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    txtDiscussion.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
//steps
                    imgIndicatorFavorites.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_left));
                    imgIndicatorTactics.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorMovements.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_thumb));
                    imgIndicatorDiscussion.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_right));

                    rvFavorites.setVisibility(View.GONE);
                    rvSound.setVisibility(View.VISIBLE);
                    linTypeSound.setClickable(true);
                    imgDefault.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    catVoice = "communicate";
                    txtFavorites.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtTactics.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtMovements.setTextColor(getActivity().getResources().getColor(R.color.secondary_drawable_text));
                    txtDiscussion.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
//steps
                    imgIndicatorFavorites.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty_left));
                    imgIndicatorTactics.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorMovements.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_bg_empty));
                    imgIndicatorDiscussion.setBackground(getActivity().getResources().getDrawable(R.drawable.seekbar_thumb));

                    rvFavorites.setVisibility(View.GONE);
                    rvSound.setVisibility(View.VISIBLE);
                    linTypeSound.setClickable(true);
                    imgDefault.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }catch (Exception e){

                }
                break;
        }
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed while a listener is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
