/*
 * Static helpers for the menu module. They apply the saved language to resources, color the status
 * bar and send feedback to a remote API through Retrofit, reporting the result in a snackbar. They
 * also show and hide the soft keyboard, format amounts as currency, open URLs with a view intent
 * and return a fixed interstitial count.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dallevio.mainmenu.api.ApiConfig;
import com.dallevio.mainmenu.api.RetrofitClient;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.model.ResponseModel;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModuleMenuUtilities {


    /**
     * The constant is returned by getCountForInterstitial and is not changed anywhere in this
     * class.
     */
    private static int COUNT_FOR_INTERSTITIAL = 2;

    /**
     * Reads the stored language code and makes it the process default locale and this context's
     * resource locale. Strings loaded through these resources afterwards come from the chosen
     * language.
     */
    public static void ChangeLanguage(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // With no stored language the current default's language stays.
        String languageCode = sharedPrefs.getString(context.getString(R.string.preferences_language), Locale.getDefault().getLanguage());
        //ചേഞ്ച്‌ ലാമഗ്വേജ്
        Locale locale=new Locale(languageCode);
        // Changing the default also affects the locale-dependent formatting elsewhere, such as
        // getNumberString.
        Locale.setDefault(locale);
        Resources resources= context.getResources();
        Configuration configuration= resources.getConfiguration();
        configuration.setLocale(locale);
        // Applies the changed configuration, keeping the current display metrics.
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
    }

    /**
     * The system-bar-backgrounds flag must be set, and translucent status cleared, for
     * setStatusBarColor to take effect.
     */
    public static void colorStatusBar(Context context, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));

    }

    /**
     * Sends the feedback asynchronously and returns at once. The result snackbar is shown on the
     * billing singleton's coordinator layout, not on the coordinatorLayout argument.
     */
    public static void SendMailToAPi(Context context, String fullName, String email, CoordinatorLayout coordinatorLayout, String feedback) {

        ApiConfig config = RetrofitClient.getApi().create(ApiConfig.class);
        // Order of arguments must match the sendMail declaration in ApiConfig: key, source code,
        // email, source location, OS, app name, then feedback.
        Call<ResponseModel> call = config.sendMail(RetrofitClient.getAPIKEY(), RetrofitClient.getSourceCode(), email,
                RetrofitClient.getSourceLoc(), RetrofitClient.getOS(), context.getResources().getString(R.string.app_name), feedback);
        // Callbacks arrive later, after this method has returned. Only an accepted feedback shows the
        // thanks; a failed connection shows the no-internet message.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.d("onResponse", "");
                // A server reply with an error status shows nothing.
                if (response.isSuccessful())
                    DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), context.getResources().getString(R.string.feedback_success), context.getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.d("onFailure", "");
                DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(), context.getResources().getString(R.string.error_internet), context.getResources().getColor(R.color.alert_snackbar));
            }
        });
    }

    /**
     * Forced toggling shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void openKeyboard(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The context must be an Activity, because it is cast to find the focused view; a non-Activity
     * context throws ClassCastException.
     */
    public static void closeKeyboard(final Context context) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // With no focused view there is no window token, so nothing is hidden.
            if (((Activity) context).getCurrentFocus() != null) {

                inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }

    /**
     * Uses the default locale's currency format, so ChangeLanguage can change the result; in a US
     * locale, 3.5f becomes "$3.50".
     */
    public static String getNumberString(float amount) {

        NumberFormat formatter=NumberFormat.getCurrencyInstance();
        String moneyString=formatter.format(amount);
        return moneyString;
    }

    public static void goToLinks(Context context,String URL) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(URL));
        // Throws if no installed app can handle the URL.
        context.startActivity(intent);
    }

    public static int getCountForInterstitial() {
        return COUNT_FOR_INTERSTITIAL;
    }

}
