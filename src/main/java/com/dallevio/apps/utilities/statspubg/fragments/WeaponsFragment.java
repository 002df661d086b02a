/*
 * Lists weapons in a vertical RecyclerView below a horizontal row of weapon categories.
 * getCategories() drives the loading: it fetches the categories, builds their adapter and also
 * calls getWeapons, so the weapon request starts alongside the category request. Two flags make
 * each fetch one-shot, and most failure paths set them back so a later call retries. Picking a
 * category filters the full weapon list by type into weaponsWithFilter and passes that list to the
 * weapon adapter. The callbacks write into the bound RecyclerViews, so getCategories is meant to
 * run while the view exists.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.statspubg.MainActivity;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.adapters.RVSingleWeaponAdapter;
import com.dallevio.apps.utilities.statspubg.adapters.RVWeaponsCategoryAdapter;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishWeaponsByCategoryListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishWeaponsCategoriesListener;
import com.dallevio.apps.utilities.statspubg.interfaces.OnItemClickListener;
import com.dallevio.apps.utilities.statspubg.model.GetWeaponsModel;
import com.dallevio.apps.utilities.statspubg.model.WeaponsCategoryModel;
import com.dallevio.apps.utilities.statspubg.model.WeaponsModel;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

public class WeaponsFragment extends Fragment {


    Unbinder unbinder;
    /**
     * Bound container passed to Utilities.checkForBigBanner and exposed through getAdView.
     */
    @BindView(R.id.adView)
    RelativeLayout adView;

    /**
     * Created only when a non-empty weapon list arrives. Category clicks are ignored until then.
     */
    private RVSingleWeaponAdapter adapterSingleWeapon;
    private RVWeaponsCategoryAdapter adapter;
    private OnItemClickListener clickCategory;
    /**
     * One-shot load flags. setGetCategories(true) re-enables the category fetch; a fetch that
     * fails or finds the view gone sets its own flag back, so the next visit fetches again.
     */
    private boolean getCategories = true;
    /**
     * Cleared before the weapon request is sent, so repeated calls do nothing while a fetch is
     * pending or after it has succeeded.
     */
    private boolean getWeapons = true;

    /**
     * Replaced by each successful category fetch with the received list itself.
     */
    private List<WeaponsCategoryModel> weaponsCategoryModelList = new ArrayList<>();
    /**
     * The full list from the last non-empty weapon fetch. Every category filter reads from it.
     */
    private List<WeaponsModel> weaponsModelsList = new ArrayList<>();
    private String categorySelected = "ALL";

    /**
     * The subset currently shown. For ALL it is the same list object as weaponsModelsList; for any
     * other category it is a new list.
     */
    private List<WeaponsModel> weaponsWithFilter = new ArrayList<>();

    /**
     * Shows the loading indicator only when the dialogs helper exists, then sends at most one
     * request until a failure sets the flag back.
     */
    private void getWeapons() {
        if (getWeapons) {
            if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            }
            getWeapons = false;

            GetWeaponsModel.getWeapons(getActivity(), new FinishWeaponsByCategoryListener() {
                @Override
                public void finishFirebaseWeaponsByCategory(boolean success, List<WeaponsModel> weapons) {
                    if (success) {
                        try {
                            // An empty successful result leaves the list and the adapter
                            // untouched, and the flag stays false, so the request is not retried.
                            if (weapons.size() > 0) {

                                weaponsModelsList = weapons;
                                weaponsWithFilter = weaponsModelsList;
                                // The weapon adapter is rebuilt with the unfiltered list on each
                                // successful fetch.
                                rvWeapons.setItemAnimator(new DefaultItemAnimator());
                                adapterSingleWeapon = new RVSingleWeaponAdapter(weaponsWithFilter);
                                rvWeapons.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rvWeapons.setAdapter(adapterSingleWeapon);
                                rvWeapons.setNestedScrollingEnabled(false);
                            }
                        } catch (Exception e) {
                            // Not shown, e.g. the view is gone (rvWeapons null): the next visit fetches again.
                            getWeapons = true;
                            Log.d("error", "" + e.getMessage());
                        }


                    } else {
                        // On failure, the host is told about missing connectivity only while the
                        // fragment is still attached, and the next visit fetches again.
                        getWeapons = true;
                        if(getActivity() != null) {
                            ((MainActivity)getActivity()).noInternet();
                        }
                    }
                }
            });

        }
    }

    @BindView(R.id.rvWeapons)
    RecyclerView rvWeapons;

    @BindView(R.id.rvWeaponsCategories)
    RecyclerView rvWeaponsCategories;

    private OnFragmentInteractionListener mListener;

    public WeaponsFragment() {
        // Required empty public constructor
    }

    public static WeaponsFragment newInstance(String param1, String param2) {
        WeaponsFragment fragment = new WeaponsFragment();

        return fragment;
    }



    public RelativeLayout getAdView() {
        return adView;
    }

    /**
     * On the first call both fetches start. The category request clears its own flag, and the
     * getWeapons() call at the end starts the weapon request at once. As a result, the
     * getWeapons() inside the category callback usually finds its flag false and does nothing; it
     * refetches only if the weapon request has already failed.
     */
    public void getCategories() {
        if (getCategories) {
            getCategories = false;
            if (SingletonInAppBilling.Instance().getDialogsHelper() != null) {
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            }
            GetWeaponsModel.getWeaponsCategories(getActivity(), new FinishWeaponsCategoriesListener() {
                @Override
                public void finishFirebaseWeaponsCategories(boolean success, List<WeaponsCategoryModel> categories) {
                    if (success) {
                        // Returns with the flag still false, so this instance does not fetch
                        // categories again unless setGetCategories(true) is called.
                        if (getActivity() == null) {
                            return;
                        }
                        // Once the view is destroyed or the fragment is no longer added, the
                        // result is discarded and reported as no connection; the next visit
                        // fetches again.
                        if(rvWeaponsCategories == null || !isAdded()){
                            // The discarded result is reported to the host as no connection.
                            getCategories = true;
                            ((MainActivity) getActivity()).noInternet();
                            return;
                        }

                        // An exception inside this block is swallowed without resetting the flag,
                        // so the categories are not refetched on this instance.
                        try {
                            weaponsCategoryModelList = categories;
                            if (weaponsCategoryModelList.size() > 0) {

                                rvWeaponsCategories.setItemAnimator(new DefaultItemAnimator());
                                // Clicks filter by case-insensitive equality between each weapon's
                                // type and the category name. For example, picking "rifle" keeps
                                // weapons typed "Rifle" or "RIFLE", while "all" in any case
                                // restores the full list.
                                adapter = new RVWeaponsCategoryAdapter(weaponsCategoryModelList,getActivity(),rvWeaponsCategories , new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String nameCategory) {
                                        if (adapterSingleWeapon != null) {
                                            adapterSingleWeapon.setKeyCategory(nameCategory);
                                            if (nameCategory.toUpperCase().equals("ALL")) {
                                                weaponsWithFilter = weaponsModelsList;
                                            }else {
                                                List<WeaponsModel> weaponsWithFilterTemp = new ArrayList<>();
                                                for (int i = 0; i < weaponsModelsList.size(); i++) {

                                                    if (weaponsModelsList.get(i).getType().toUpperCase().equals(nameCategory.toUpperCase())) {
                                                        weaponsWithFilterTemp.add(weaponsModelsList.get(i));
                                                    }
                                                }
                                                weaponsWithFilter = weaponsWithFilterTemp;
                                            }
                                            adapterSingleWeapon.setWeaponsModel(weaponsWithFilter);
                                            adapter.resetColorIndicator();
                                            adapterSingleWeapon.notifyDataSetChanged();
                                        }
                                    }
                                });

                                // The category row scrolls horizontally, with item prefetch turned
                                // off.
                                LinearLayoutManager layManger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                layManger.setItemPrefetchEnabled(false);
                                rvWeaponsCategories.setLayoutManager(layManger);
                                adapter.resetColorIndicator();
                                rvWeaponsCategories.setAdapter(adapter);
                                rvWeaponsCategories.setNestedScrollingEnabled(false);
                                adapter.notifyDataSetChanged();
                                adapter.resetColorIndicator();

                                // Usually does nothing here, because the getWeapons() call at the
                                // end of this method has already sent the request.
                                getWeapons();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A failed category fetch re-arms itself and tells the host only while the
                        // fragment is attached.
                        getCategories = true;
                        if(getActivity() != null) {
                            ((MainActivity)getActivity()).noInternet();
                        }
                    }
                }
            });


        }
        // Runs on every call, so the weapon list is requested even when the category fetch is
        // skipped.
        getWeapons();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        View v = inflater.inflate(R.layout.fragment_weapons, container, false);
        unbinder = ButterKnife.bind(this, v);


        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // Needs adView, so it must run after the binding above.
        Utilities.checkForBigBanner(getActivity(), adView);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the category callback checks before it uses
        // rvWeaponsCategories.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Re-arms only the category fetch. The weapon flag is untouched, so an earlier successful
     * weapon load is not repeated.
     */
    public void setGetCategories(boolean getCategories) {
        this.getCategories = getCategories;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
