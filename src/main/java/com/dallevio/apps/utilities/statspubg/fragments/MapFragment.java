/*
 * Shows a map web page in a WebView, or a no-internet panel and reload button when there is no
 * network. process does the loading; it is public and also runs from the reload button. isMapSet
 * makes process a no-op once a load has started, and setMapSet lets the caller clear it. The host
 * activity must be MainActivity, whose dialogs helper shows a loading indicator. The WebView
 * client hides that indicator on the first loaded resource, on page finish or on error, where it
 * also calls noInternet.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dallevio.apps.utilities.statspubg.MainActivity;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;

public class MapFragment extends Fragment {

    @BindView(R.id.adView)
    public RelativeLayout adView;
    Unbinder unbinder;
    @BindView(R.id.wvMap)
    WebView wvMap;
    @BindView(R.id.linNoInternet)
    LinearLayout linNoInternet;
    @BindView(R.id.reload)
    FloatingActionButton reload;


    private OnFragmentInteractionListener mListener;

    /**
     * True once a load has started. While it is true, process does nothing until setMapSet or
     * the offline branch clears it.
     */
    private boolean isMapSet;
    public MapFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the argument bundle stays empty.
     */
    public static MapFragment newInstance(String param1, String param2) {
        MapFragment fragment = new MapFragment();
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
        // Hosts that do not implement the interface leave mListener null, so onButtonPressed does
        // nothing.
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
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Views stay null until this bind. process checks wvMap for null, so a call before
        // onCreateView or after onDestroyView does nothing.
        unbinder = ButterKnife.bind(this,view);
        Utilities.checkForBigBanner(getActivity(), adView);
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    @OnClick(R.id.reload)
    public void onViewClicked() {
        // Shows an interstitial and the loading dialog before process. The cast on the next line
        // throws ClassCastException if the host is not MainActivity.
        Utilities.AddInterstitialWithCount(getActivity());
        ((MainActivity) getActivity()).getDialogsHelper().showLoading(true);
        process();
    }

    /**
     * Lets the host clear isMapSet so the next process call sets up and loads the page again.
     */
    public void setMapSet(boolean mapSet){
        isMapSet = mapSet;
    }

    public void process(){
        // Skips the whole setup when a load has already started or the views are unbound.
        if(!isMapSet && wvMap!=null) {
            isMapSet = true;
            if (reload != null)
                reload.setVisibility(View.GONE);
            wvMap.setVisibility(View.VISIBLE);
            linNoInternet.setVisibility(View.GONE);
            Utilities.AddInterstitialWithCount(getActivity());

            // JavaScript is on, but automatic window opening and multiple windows are off, so
            // pages cannot open new windows.
            wvMap.getSettings().setJavaScriptEnabled(true);
            wvMap.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            wvMap.getSettings().setSupportMultipleWindows(false);
            wvMap.getSettings().setSupportZoom(true);
            // History, form data and cache, including disk files, are cleared so each load fetches
            // a fresh copy.
            wvMap.clearHistory();
            wvMap.clearFormData();
            wvMap.clearCache(true);
            if (Utilities.isNetworkAvailable(getActivity())) {
                ((MainActivity) getActivity()).getDialogsHelper().showLoading(true);


                wvMap.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        // onLoadResource fires for every resource, so the loading dialog hides as
                        // soon as the first one arrives. The null check covers callbacks after the
                        // fragment is detached.
                        if(getActivity() != null)
                            ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the link here and returning true keeps navigation inside this
                        // WebView instead of handing it to another app.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        if(getActivity() != null)
                            ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        if(getActivity() != null) {
                            ((MainActivity) getActivity()).noInternet();
                            ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                        }
                    }
                });

                wvMap.loadUrl("https://api.statsapp.example/coderun/pubgmap.php");
            } else {
                if(getActivity() != null)
                    ((MainActivity) getActivity()).getDialogsHelper().hideLoading();
                // Clearing the flag lets the reload button call process again and retry.
                isMapSet=false;
                reload.setVisibility(View.VISIBLE);
                linNoInternet.setVisibility(View.VISIBLE);
                wvMap.setVisibility(View.GONE);
            }
        }
    }


}
