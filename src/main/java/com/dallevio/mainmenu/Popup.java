/*
 * Shows the menu's dialogs. Feedback, rating and share are dialog fragments attached to the
 * context's support fragment manager, so the context must be a FragmentActivity. purchaseFinish
 * instead builds a plain framework AlertDialog from a layout, reports the purchase outcome to a
 * callback and returns the dialog shown.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dallevio.mainmenu.fragments.FeedbackDialogFragment;
import com.dallevio.mainmenu.fragments.RateusDialogFragment;
import com.dallevio.mainmenu.fragments.ShareDialogFragment;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;

public class Popup {

    private static final String TAG = "QuickConverter";
    private static Context contextFull;
    private static AlertDialog alertDialog;
    private static Activity contextPopup;
    private static View viewPop;

    /**
     * The layout is set on the fragment before it is shown, so the fragment has it when it
     * appears; a non-FragmentActivity context throws here.
     */
    public static void Feedback(Context context, CoordinatorLayout coordinatorLayout) {
        FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        feedbackDialogFragment.setCoordinatorLayout(coordinatorLayout);
        feedbackDialogFragment.show(fragmentManager,"feedbak dialog");
    }

    /**
     * Any exception, such as a failed cast or a failed show, is caught and only logged, so the
     * caller never sees a failure.
     */
    public static void RatePopup(Context context) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RateusDialogFragment.newInstance().show(transaction,"rateus dialog");
        } catch (Exception e){
            Log.d("Error","RatePopup create");
        }
    }

    /**
     * Activity and context are set on the fragment before show.
     */
    public static void ShareAndReward(Context context, Activity activityFromMenu) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setActivity(activityFromMenu);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        shareDialogFragment.setContext(context);
        shareDialogFragment.show(fragmentManager,"share dialog");
    }

    /**
     * Reports success to the callback, then shows a non-cancelable dialog that only its Done
     * button closes. It returns the dialog, or null if any step throws.
     */
    public static android.app.AlertDialog purchaseFinish(final Context context, boolean success, String content, PurchaseDialog purchaseDialog) {

        try {
            // Called before the dialog is built, so the callback runs even if building the dialog
            // later fails.
            purchaseDialog.PurchaseDialogFinish(success);
            context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alert.setCancelable(false);
            View layout = inflater.inflate(R.layout.pop_up_purchase_finish, null);
            TextView txtTittleImg = layout.findViewById(R.id.txtTittleImg);
            TextView txtContentPurchase = layout.findViewById(R.id.txtContentPurchase);
            // On success only the body text changes and the title keeps its layout value; on
            // failure both the error title and the caller's content text are shown.
            if (success)
                txtContentPurchase.setText(context.getString(R.string.content_purchse_finish_success));
            else {
                txtTittleImg.setText(context.getString(R.string.title_purchse_finish_error));
                txtContentPurchase.setText(content);
            }
            Button btnAccept = layout.findViewById(R.id.btnDone);
            alert.setView(layout);
            alert.create();
            // show creates the dialog itself and returns it; the reference is final so the click
            // listener can dismiss it.
            final android.app.AlertDialog alerDialiogRef = alert.show();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            alerDialiogRef.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alerDialiogRef.dismiss();
                }
            });
            return alerDialiogRef;
        } catch (Exception e) {
        }
        return null;

    }

}
