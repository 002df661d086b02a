package com.dallevio.mainmenu.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * Dialog that offers to share the app's store link on Facebook or Twitter in exchange for the
 * share reward (no banners or interstitials), or to decline.
 */
public class ShareDialogFragment extends DialogFragment {

    private Activity activity;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        View rootView = inflater.inflate(R.layout.pop_up_share, container);

        rootView.findViewById(R.id.linShareFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE());
            }
        });
        rootView.findViewById(R.id.linShareTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE());
            }
        });
        rootView.findViewById(R.id.popUpNoThanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    /**
     * Sends the store link through the handed activity, so its onActivityResult gets requestCode
     * unchanged, then grants the reward once and closes the dialog.
     */
    private void share(int requestCode) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_dialog_message, link));
        activity.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.share_dialog_title)), requestCode);
        Utilities.shareAndGetRewarded(context, SingletonInAppBilling.Instance().getCoordinatorLayout(), true);
        dismiss();
    }

    /**
     * The activity that starts the share; call before the dialog is shown.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
