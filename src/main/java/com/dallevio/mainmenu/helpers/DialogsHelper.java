/*
 * Groups dialog helpers. Two are static: a purchase-result pop-up and a coloured snackbar. An
 * instance pair, showLoading and hideLoading, drives one full-screen loading dialog built in the
 * constructor. The constructor casts the given Context to Activity, so callers must pass an
 * Activity. showLoading can arrange a dismissal six seconds later through a Timer, while
 * hideLoading dismisses at once if the dialog is showing.
 */
package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class DialogsHelper extends Activity implements Serializable {

    private Activity activity;
    private Context context;
    /**
     * Created once per helper and reused by every showLoading call; the isShowing checks stop it
     * from being shown twice.
     */
    public Dialog loadingDialog;


    public DialogsHelper(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        this.loadingDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }


    public static AlertDialog purchaseFinish(Context context, boolean success, String message, final PurchaseDialog purchaseDialogInterface) {

        try {
            // The callback runs first, so the caller learns the outcome even if building the
            // pop-up later throws; if the callback itself throws, no pop-up is built and null is
            // returned.
            purchaseDialogInterface.PurchaseDialogFinish(success);

            context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);

            AlertDialog.Builder builder  = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            builder.setCancelable(false);


            //Inflate and find the views
            View view = inflater.inflate(R.layout.pop_up_purchase_finish, null);
            TextView headerTextView = view.findViewById(R.id.txtTittleImg);
            TextView contentTextView = view.findViewById(R.id.txtContentPurchase);

            // On success both texts come from fixed strings; on failure the header is fixed and
            // the body shows the caller's message.
            if(success){
                headerTextView.setText(context.getString(R.string.title_purchse_finish));
                contentTextView.setText(context.getString(R.string.content_purchse_finish_success));
            }else{
                headerTextView.setText(context.getString(R.string.title_purchse_finish_error));
                contentTextView.setText(message);
            }
            Button button = view.findViewById(R.id.btnDone);

            builder.setView(view);
            builder.create();

            // builder.show creates and displays the dialog that is returned, and the Done button
            // listener dismisses that same dialog.
            final AlertDialog alertDialog = builder.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            return alertDialog;

        }catch (Exception e){
        }

        // Reached only when something in the try block threw, in which case callers get null
        // instead of a dialog.
        return null;
    }

    public static void showSnackBar(CoordinatorLayout coordinatorLayout, String message, int color){

        // The snackbar is created as indefinite and then given a 5000 ms duration, so it hides
        // itself after five seconds.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(color);
        snackbar.setDuration(5000);
        // snackbar_text is the Material snackbar's own message view; it is looked up to force
        // white text over the custom background colour.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();

    }

    /**
     * Does nothing unless the dialog is showing; any exception from dismiss is caught and ignored.
     */
    public void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception exception) {
            }
        }
    }

    public void showLoading(final boolean autoDismiss) {
        // Nothing happens if the activity is finishing or the dialog is already up, so a call
        // while it is showing starts no extra timer.
        if (!((Activity) this.context).isFinishing() && !this.loadingDialog.isShowing()) {
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogsHelper.this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The content view is inflated again on each show, using the activity's
                        // own inflater.
                        DialogsHelper.this.loadingDialog.setContentView(DialogsHelper.this.activity.getLayoutInflater().inflate(R.layout.loading, null));
                        DialogsHelper.this.loadingDialog.setCancelable(true);
                        DialogsHelper.this.loadingDialog.show();
                        if (autoDismiss) {
                            try {
                                final Timer timer = new Timer();
                                // 6000 ms after show, the task dismisses the dialog if it is still
                                // up; if hideLoading has closed it before then, the task finds
                                // nothing to dismiss.
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        // Ends the timer's thread after this one-shot task.
                                        timer.cancel();
                                        if (DialogsHelper.this.loadingDialog != null && DialogsHelper.this.loadingDialog.isShowing()) {
                                            DialogsHelper.this.loadingDialog.dismiss();
                                        }
                                    }
                                }, 6000);
                            } catch (Exception e) {
                                Log.d("", "");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("push", "is: " + e.getMessage());
            }
        }
    }
}
