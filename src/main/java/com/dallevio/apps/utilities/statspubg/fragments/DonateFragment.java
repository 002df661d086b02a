/*
 * Shows three donation packs: the ice cream, coffee and cinema rows, tied to the PRO1, PRO2 and
 * PRO3 SKUs of SingletonInAppBilling. Each row is labelled with its price, or with a thanks text
 * once the pack is owned. A tap on an unowned row starts a purchase through the IabHelper borrowed
 * from the host MainActivity, using the single purchaseFinishedListener built in onCreateView.
 * When the purchase ends, a Popup reports the result; on a true callback the fragment flags the
 * bought pack, refreshes the labels through setPrices and saves ciphered purchase data to the
 * shared preferences. The host must be a MainActivity, because the helper and purchase arguments
 * are read by casting getActivity().
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallevio.apps.utilities.statspubg.MainActivity;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Purchase;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;
import com.dallevio.mainmenu.utilities.CipherAES;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DonateFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DonateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DonateFragment extends Fragment {

    /**
     * Set only when the host implements OnFragmentInteractionListener, and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.txtIceCream)
    TextView txtIceCream;
    @BindView(R.id.linIcecream)
    LinearLayout linIcecream;
    @BindView(R.id.txtCoffee)
    TextView txtCoffee;
    @BindView(R.id.linCoffee)
    LinearLayout linCoffee;
    @BindView(R.id.txtCinema)
    TextView txtCinema;
    @BindView(R.id.linCinema)
    LinearLayout linCinema;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Fetched from the host each time the view is created. It may be null, which the click handler
     * checks before use.
     */
    private IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    /**
     * Receives the final price string of the pack most recently bought through this fragment.
     */
    private String priceBought="";

    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public DonateFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment DonateFragment.
     */
    public static DonateFragment newInstance(String param1, String param2) {
        DonateFragment fragment = new DonateFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave mListener null, so onButtonPressed then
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_donate, container, false);
        // Fills the @BindView fields and attaches the row click listeners. This must come before
        // setPrices, which skips any text view still null.
        this.unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException if the host is not a MainActivity.
        mHelper = ((MainActivity)getActivity()).getmHelper();
        purchaseFinishedListener=new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                // The failure flag is inverted to pass a success flag to the popup. Only a true
                // value from PurchaseDialogFinish reaches the branch that records the donation.
                Popup.purchaseFinish(getActivity(), result.isFailure() ? false : true, result.getMessage(), new PurchaseDialog() {
                    @Override
                    public void PurchaseDialogFinish(boolean result) {
                        if (result){
                            SingletonInAppBilling.Instance().setCountForInterstitial(8);
                            // The three SKU checks are independent ifs, and compareTo returning 0
                            // means the strings are equal. For example, a purchase whose SKU
                            // equals getSkuPackagePro2 sets the PRO2 flag and stores the PRO2
                            // final price.
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro1())==0) {
                                SingletonInAppBilling.setHaveDonationPRO1(true);
                                priceBought=SingletonInAppBilling.getFinalPricepackage_PRO1();
                            }
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro2())==0) {
                                SingletonInAppBilling.setHaveDonationPRO2(true);
                                priceBought=SingletonInAppBilling.getFinalPricepackage_PRO2();
                            }
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro3())==0) {
                                SingletonInAppBilling.setHaveDonationPRO3(true);
                                priceBought=SingletonInAppBilling.getFinalPricepackage_PRO3();
                            }
                            // Runs after the flags change, so the bought row switches to the
                            // thanks text and stops being clickable.
                            setPrices();
                            // The order id is ciphered and stored under two keys, plus a fixed
                            // ciphered text under the stickers key. If ciphering throws, commit is
                            // never reached and none of these values is saved.
                            SharedPreferences.Editor editorShared = SingletonInAppBilling.getSharedPreferences().edit();
                            try {
                                editorShared.putString(getString(R.string.purchaseOrder),
                                        CipherAES.cipher(purchase.getOrderId()));
                                editorShared.putString(getString(R.string.shareAndRewarded),
                                        CipherAES.cipher(purchase.getOrderId()));
                                editorShared.putString(getString(R.string.preferences_stickers), CipherAES
                                        .cipher("onRewardedVideoCompleted"));
                                editorShared.commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }else{
                            Log.d("Purchase","error donation line 122");
                        }
                    }
                });
            }
        };
        // Fills the labels for the current ownership state as soon as the views are bound.
        setPrices();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; setPrices calls that arrive later, for instance from a purchase
        // callback, then skip every row.
        this.unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment no longer reaches its old host.
        mListener = null;
    }



    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }


    @OnClick({R.id.linIcecream, R.id.linCoffee, R.id.linCinema})
    public void onViewClicked(View view) {
        // Runs before the switch, so it happens for every row tapped, even one whose purchase is
        // then skipped.
        if(mHelper!=null)
            mHelper.flagEndAsync();
        switch (view.getId()) {
            case R.id.linCinema:
                // A purchase starts only when the helper exists, its setup is done and the pack is
                // not owned yet. Otherwise the tap does nothing. An IabAsyncInProgressException is
                // caught and printed.
                if (mHelper != null && !SingletonInAppBilling.isHaveDonationPRO3() && mHelper.isSetupDone()) {
                    try {
                        // Passes the host's getFinishPurchase value and the app name string,
                        // together with the shared finish listener.
                        mHelper.launchPurchaseFlow(getActivity(),
                                SingletonInAppBilling.getSkuPackagePro3(),
                                ((MainActivity)getActivity()).getFinishPurchase(), purchaseFinishedListener,getString(R.string.app_name));
                    } catch(IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.linCoffee:
                if (mHelper != null && !SingletonInAppBilling.isHaveDonationPRO2() && mHelper.isSetupDone()) {
                    try {
                        mHelper.launchPurchaseFlow(getActivity(),
                                SingletonInAppBilling.getSkuPackagePro2(),
                                ((MainActivity)getActivity()).getFinishPurchase(), purchaseFinishedListener,getString(R.string.app_name));
                    } catch(IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.linIcecream:
                if (mHelper != null && !SingletonInAppBilling.isHaveDonationPRO1() && mHelper.isSetupDone()) {
                    try {
                        mHelper.launchPurchaseFlow(getActivity(),
                                SingletonInAppBilling.getSkuPackagePro1(),
                            ((MainActivity)getActivity()).getFinishPurchase(), purchaseFinishedListener,getString(R.string.app_name));
                    } catch(IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Update the prices of the packs
     */
    public void setPrices()
    {
        if (txtIceCream !=null) {
            if(!SingletonInAppBilling.isHaveDonationPRO1())
                txtIceCream.setText(SingletonInAppBilling.getFinalPricepackage_PRO1());
            else {
                // Clickable is turned off after ButterKnife has set the listener, because setting
                // a click listener makes a view clickable again.
                linIcecream.setClickable(false);
                txtIceCream.setText(getActivity().getString(R.string.thanks));
            }
        }

        if (txtCoffee !=null) {
            if(!SingletonInAppBilling.isHaveDonationPRO2())
                txtCoffee.setText(SingletonInAppBilling.getFinalPricepackage_PRO2());
            else {
                linCoffee.setClickable(false);
                txtCoffee.setText(getActivity().getString(R.string.thanks));
            }
        }

        if (txtCinema !=null) {
            if(!SingletonInAppBilling.isHaveDonationPRO3())
                txtCinema.setText(SingletonInAppBilling.getFinalPricepackage_PRO3());
            else {
                linCinema.setClickable(false);
                txtCinema.setText(getActivity().getString(R.string.thanks));
            }
        }
    }

}
