/*
 * Static helpers for the rest of the app, covering ad display, share and view intents, date and
 * number formatting, keyboard handling and saving a downloaded file. The ad helpers share state
 * through the app's private SharedPreferences file. Once the key named by the shareAndRewarded
 * string resource exists, which shareAndGetRewarded writes, both the interstitial counter and the
 * banner are skipped. The interstitial path also depends on a stored date that
 * todayMayorRegisterDay compares with the current time, and on a counter that cycles so an ad
 * loads on every third qualifying call. Many helpers catch and log failures instead of throwing,
 * returning null, zero, false or an empty string.
 */
package com.dallevio.apps.utilities.statspubg.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ibm.icu.text.RuleBasedNumberFormat;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.fragments.StickersPopUpFragment;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishGetSoundListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishVideo;
import com.dallevio.apps.utilities.statspubg.stickers.EntryActivity;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

public class Utilities {
    /**
     * Threshold for the interstitial counter; getCountForInterstitial returns it. With 2 the
     * stored count goes 0→1→2, and the third qualifying call resets it to 0 and loads an ad.
     */
    private static int COUNT_FOR_INTERSTITIAL = 2;
    /**
     * Holds the last loaded interstitial: it is set on load and cleared to null when a load fails.
     */
    static InterstitialAd loadedInterstitialAd;

    /**
     * Does nothing unless todayMayorRegisterDay is true and the rewarded key is absent. The
     * activity argument must really be an Activity, because onAdLoaded casts it to show the ad.
     */
    public static void AddInterstitialWithCount(Context activity) {
        if (todayMayorRegisterDay(activity)) {
            SharedPreferences sharedPref = activity.getSharedPreferences(
                    activity.getString(R.string.preferences_name), Context.MODE_PRIVATE);
            if (!sharedPref.contains(activity.getString(R.string.shareAndRewarded))) {
                SharedPreferences.Editor editor = sharedPref.edit();
                int count = sharedPref.getInt(activity.getString(R.string.preferences_interstitial_count), 0);
                if (count < COUNT_FOR_INTERSTITIAL) {
                    count++;
                    editor.putInt(activity.getString(R.string.preferences_interstitial_count), count);
                } else {
                    editor.putInt(activity.getString(R.string.preferences_interstitial_count), 0);
                    // md5 returns lowercase hex, which is uppercased for the test device
                    // list.
                    String test = md5("ca-app-pub-3940256099942544/5224354917");

                    // The test device id is set globally before the load, so it applies to this
                    // request and to every later one.
                    RequestConfiguration requestConfiguration
                            = new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList(test.toUpperCase()))
                            .build();
                    MobileAds.setRequestConfiguration(requestConfiguration);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    // The load is asynchronous; the ad is shown as soon as onAdLoaded runs, with
                    // no separate show call elsewhere in this method.
                    InterstitialAd.load(activity, activity.getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    loadedInterstitialAd = interstitialAd;
                                    Log.i("SwipyRefreshLayout", "onAdLoaded");

                                    if (loadedInterstitialAd != null) {
                                        loadedInterstitialAd.show((Activity) activity);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    Log.d("SwipyRefreshLayout", loadAdError.toString());
                                    loadedInterstitialAd = null;
                                }
                            });
                }
                // One synchronous commit covers both branches: it writes either the incremented
                // count or the reset to 0.
                editor.commit();
            }
        }
    }

    /**
     * A null context returns early, and a failure to start EntryActivity is logged and swallowed.
     */
    public static void PackStickers(Context context) {
        if (context == null) return;
        try {
            Intent myIntent = new Intent();
            myIntent.setClass(context, EntryActivity.class);
            context.startActivity(myIntent);
        } catch (Exception ex) {
            Log.d("St", "");
        }
    }

    /**
     * The caller must be a FragmentActivity, since its support fragment manager hosts the dialog.
     * A failed cast or show is logged and swallowed. The rewarded ad and the callback are handed
     * to the dialog before it is shown.
     */
    public static void ShowStickersPopup(Context caller, RewardedAd rewardedVideoAd, FinishVideo finishVideo) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) caller).getSupportFragmentManager();
            // Create and show the dialog.
            StickersPopUpFragment newFragment = StickersPopUpFragment.newInstance();
            newFragment.setRewardedVideoAd(rewardedVideoAd);
            newFragment.setFinishVideo(finishVideo);
            newFragment.show(fragmentManager, "STEAKERS dialog");
        } catch (Exception ex) {
            Log.d("Error ", "ShowStickersPopup");
        }

    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. It returns an empty string if MD5 is unavailable.
     */
    public static final String md5(String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps signed bytes to 0–255, so -1 gives "ff" rather than
                // "ffffffff". The loop below pads single digits, so 0x0A gives "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * When the rewarded key is absent, this shows and centers the container, adds a new banner and
     * loads it; otherwise it hides the container. The container's layout params must be
     * RelativeLayout.LayoutParams, because of the cast.
     */
    public static void checkForBigBanner(Context context, RelativeLayout adView) {
        if (context == null) return;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // This is 160 dp in pixels. At density 3.0 it is exactly 480, which still picks
        // SMART_BANNER; only densities above 3.0 pick LEADERBOARD.
        int adWidth = (int) (160 * density);

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        if (!sharedPref.contains(context.getString(R.string.shareAndRewarded))) {
            adView.setVisibility(View.VISIBLE);

            MobileAds.initialize(context);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(params);

            // Create an ad.
            AdView mAdViewBig = new AdView(context);
            if (adWidth > 480) {
                mAdViewBig.setAdSize(AdSize.LEADERBOARD);
            } else {
                mAdViewBig.setAdSize(AdSize.SMART_BANNER);
            }
            mAdViewBig.setAdUnitId(context.getResources().getString(R.string.banner_ad_unit_id));

            adView.addView(mAdViewBig);
            AdRequest adRequest = new AdRequest.Builder().build();

            // The listener's onAdFailedToLoad(int) reuses the same request to load again.
            mAdViewBig.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int i) {
                    mAdViewBig.loadAd(adRequest);
                }
            });

            mAdViewBig.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public static int getCountForInterstitial() {
        return COUNT_FOR_INTERSTITIAL;
    }

    /**
     * The context must be an Activity. The keyboard is hidden only when some view has focus, since
     * that view's window token is needed.
     */
    public static void closeKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) context).getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), 0);
    }

    /**
     * Drawing system bar backgrounds must be enabled and the translucent status flag cleared for
     * the status bar color set here to show.
     */
    public static void colorStatusBar(Context context, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Uses the separators of the system locale's language and country. The pattern keeps at most
     * two fraction digits and drops trailing zeros: 1234.5f gives "1,234.5" in US English and
     * "1.234,5" in German, and 3f gives "3".
     */
    public static String formatAmountOperation(float amount) {
        final DecimalFormatSymbols mySymbols = DecimalFormatSymbols.getInstance(new Locale(Resources.getSystem().getConfiguration().
                locale.getLanguage(), Resources.getSystem().getConfiguration().locale.getCountry()));
        DecimalFormat formatter = new DecimalFormat("###,##0.##", mySymbols);
        return formatter.format(amount);
    }

    /**
     * Expects at least three space-separated parts, with the day in the second. A day part of
     * "03," loses its comma, parses to 3 and becomes "3rd" in English. Fewer parts or a
     * non-numeric day throws.
     */
    public static String formatDateWithOrdinal(String dateAssemble, Context context) {
        String[] dateArray = dateAssemble.split(" ");
        int day = Integer.parseInt(dateArray[1].replace(",", ""));
        String dateOridnal = getOrdinalyNumber(context, day);
        return dateArray[0] + " " + dateOridnal + ", " + dateArray[2];
    }

    /**
     * Runs a blocking HTTP request, so on the main thread the platform's network exception is
     * caught and null is returned. It also returns null when BitmapFactory cannot decode the
     * stream.
     */
    public static Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the default locale and time zone: month abbreviation, two-digit day, then a literal
     * apostrophe (the doubled quote) and a two-digit year, with 12-hour time and AM/PM if
     * requested. The first character is uppercased for locales whose month abbreviations are
     * lowercase.
     */
    public static String getCurrentLocalDateTimeStamp(boolean withTime) {
        SimpleDateFormat dateFormat;
        if (!withTime) {
            dateFormat = new SimpleDateFormat("MMM dd''yy");
        } else {
            dateFormat = new SimpleDateFormat("MMM dd''yy hh:mm a");
        }
        String stringDate = dateFormat.format(new Date());
        stringDate = stringDate.substring(0, 1).toUpperCase() + stringDate.substring(1);
        return stringDate;
    }

    /**
     * Whole seconds since the epoch, truncated; getDateFromUnixTimestamp takes the same unit.
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getDateFromUnixTimestamp(long timestamp) {
        // The 1000L literal makes the multiplication long, so large second counts do not overflow
        // int.
        Date date = new Date(timestamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns milliseconds at midnight in the default time zone, not the seconds of
     * getCurrentTimeStamp. An unparsable string returns 0.
     */
    public static long getDateToUnixTimeStamp(String date) {
        long unixTime = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = f.parse(date);
            unixTime = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return unixTime;
    }

    /**
     * Looks up the drawable named bg_items_ plus typeTier and falls back to bg_items_common when
     * getIdentifier returns 0. The result is 0 only if the fallback is missing too.
     */
    public static int getDrawableBGItem(Context context, String typeTier) {
        int resId = context.getResources().getIdentifier("bg_items_" + typeTier, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier("bg_items_common", "drawable", context.getPackageName());
        }
        return resId;
    }

    /**
     * Turns yyyy-MM-dd into "MMM dd, yyyy" in the default locale and uppercases the first letter,
     * the same as the two-argument overload with direction 0 plus capitalization.
     */
    public static String getFormatedDate(String dateAssemble) {
        SimpleDateFormat dateParseFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
        Date d = null;
        try {
            d = dateParseFormat.parse(dateAssemble);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatedDate = dateFormatter.format(d);
        formatedDate = formatedDate.substring(0, 1).toUpperCase() + formatedDate.substring(1);
        return formatedDate;
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate under a fixed tag. A missing package
     * or digest algorithm is silently ignored.
     */
    public static void getKeyHashFacebook(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Facebook KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    public static String getLanguageFromPreferences(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // Returns an empty string when no language has been stored.
        return sharedPref.getString(context.getString(R.string.preferences_language), "");
    }

    public static String getNumberString(float number) {
        // Uses the default locale's grouping and at most three fraction digits, so 1234.5f gives
        // "1,234.5" in English.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        return numberFormat.format(number);
    }

    public static String getNumberString(double amount, int digits) {
        // Formats as the default locale's currency with exactly two fraction digits, so 5 gives
        // "$5.00" in a US locale.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(amount);
    }

    /**
     * Uses ICU's ordinal rules for the current configuration locale: in English 1 gives "1st" and
     * 22 gives "22nd".
     */
    public static String getOrdinalyNumber(Context context, int number) {
        Locale locale = context.getResources().getConfiguration().locale;
        RuleBasedNumberFormat ruleBasedNumberFormat = new RuleBasedNumberFormat(locale, RuleBasedNumberFormat.ORDINAL);
        return ruleBasedNumberFormat.format(number);
    }

    /**
     * Opens the link with ACTION_VIEW. An exception such as no matching activity is swallowed.
     */
    public static void goToLinks(Context context, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Only checks the write-storage permission at call time; it does not request it.
     */
    public static boolean isStoragePermissionGranted(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false for a null context, no active network, a network that is not connected, or an
     * exception from the connectivity manager.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("error", "isNetworkAvailable(): " + e.getMessage());
        }
        return false;
    }

    /**
     * Unlike WhitelistCheck.isPackageInstalled, this counts a package as installed even when it is
     * disabled.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SHOW_FORCED is passed to a toggle, so calling this while the keyboard is visible hides it.
     */
    public static void openKeyboard(Context con) {
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Writes the body to a pugb folder under external storage, creating the folder and file when
     * missing. It reports through the listener: true with the full path after the flush, or false
     * with an empty string. The outer catch covers IOExceptions from creating the file and from
     * closing the streams.
     */
    public static void saveToDisk(Context context, ResponseBody body, FinishGetSoundListener finishGetSoundListener, String name) {
        try {
            File fileRoot = Environment.getExternalStorageDirectory();
            File root = new File(fileRoot.getAbsolutePath() + "/" + "pugb");
            if (!root.exists()) {
                root.mkdirs();
            }
            String pathToSave = fileRoot.getAbsolutePath() + "/pugb/";
            String pathToSaveFile = pathToSave + name;
            File savefile = new File(pathToSaveFile);
            if (!savefile.exists()) {
                savefile.createNewFile();
            }

            InputStream is = null;
            OutputStream os = null;

            try {
                Log.d("download", "File Size=" + body.contentLength());
                is = body.byteStream();
                os = new FileOutputStream(pathToSaveFile);

                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buff = new byte[1024 * 4];
                int downloaded = 0;
                while (true) {
                    int read = is.read(buff);

                    if (read == -1) {
                        break;
                    }

                    os.write(buff, 0, read);
                    downloaded += read;
                    // The float cast keeps the progress ratio fractional. When the content length
                    // is unknown (-1) the logged ratio is negative.
                    Log.d("download", "Progress: " + downloaded + "/" + body.contentLength() + " >>>> " + (float) downloaded / body.contentLength());
                }
                os.flush();
                finishGetSoundListener.getSound(true, pathToSaveFile);
                Log.d("download", "File saved successfully!");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("download", "Failed to save the file!");
                finishGetSoundListener.getSound(false, "");
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("download", "Failed to save the file!");
            finishGetSoundListener.getSound(false, "");
        }
    }

    /**
     * Acts only when the rewarded key is absent, so it takes effect once. It optionally shows a
     * snackbar, stores the flag, stores the ciphered "shared" marker under the purchaseOrder key,
     * and commits. If the cipher throws, the flag is still committed without the marker. The key's
     * presence is what turns off the interstitial and banner helpers.
     */
    public static void shareAndGetRewarded(Context context, CoordinatorLayout coordinatorLayout, boolean showPopUp) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        if (!sharedPref.contains(context.getString(R.string.shareAndRewarded))) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if (showPopUp) {
                DialogsHelper.showSnackBar(coordinatorLayout, context.getString(R.string.share_success_popups),
                        context.getResources().getColor(R.color.colorAccent));
            }
            editor.putBoolean(context.getString(R.string.shareAndRewarded), true);
            try {
                editor.putString(context.getString(R.string.purchaseOrder), CipherAES.cipher("shared"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    public static void shareFile(Context context, String filePath) {
        // The string is handed to Uri.parse as given, and the receiver is granted read permission
        // on it.
        Uri myUri = Uri.parse(filePath);

        Intent myShareIntent = new Intent();
        myShareIntent.setAction(Intent.ACTION_SEND);
        myShareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        myShareIntent.setType("audio/*");
        myShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(myShareIntent, context.getString(R.string.share_with)));
    }

    /**
     * Sends text/plain through a chooser, with the message in EXTRA_TEXT and urlToShare, parsed as
     * a URI, in EXTRA_STREAM.
     */
    public static void shareNew(Context context, String urlToShare, String messageToShare) {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        waIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(urlToShare));

        waIntent.setType("text/plain");
        waIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
        context.startActivity(Intent.createChooser(waIntent, context.getString(R.string.send)));
    }

    /**
     * Does nothing once the rate flag is true. Otherwise, when the stored counter exceeds 3, it
     * shows the rate popup, sets the billing singleton's popup flag and resets the counter to 0.
     * This method only reads and resets the counter.
     */
    public static void showSomeLove(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getResources().getString(R.string.preferences_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (!sharedPref.getBoolean(context.getResources().getString(R.string.preferences_rate), false)) {
            int count = sharedPref.getInt(context.getResources().getString(R.string.preferences_count_some_love), 0);
            if (count > 3) {
                Popup.RatePopup(context);
                SingletonInAppBilling.Instance().setShowPopUp(true);
                editor.putInt(context.getResources().getString(R.string.preferences_count_some_love), 0);
                editor.commit();
            }
        }
    }

    /**
     * True only when a date is stored under the key, parses as dd/MM/yyyy and its midnight in the
     * default zone is before now. A missing key, an unparsable value or a future date returns
     * false, and a stored value of today's date is true from midnight onward.
     */
    public static boolean todayMayorRegisterDay(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        if (sharedPref.contains(context.getString(R.string.dateForInterstitial))) {
            String dateToCheck = sharedPref.getString(context.getString(R.string.dateForInterstitial), "");
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date strDate = null;
            try {
                strDate = sdf.parse(dateToCheck);
                if (System.currentTimeMillis() > strDate.getTime()) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }

    /**
     * Uppercases only the first character; an empty string throws StringIndexOutOfBoundsException.
     */
    public static String upperFirst(String word) {
        String newWord = word.substring(0, 1).toUpperCase() + word.substring(1);
        return newWord;
    }

    // direction 0 turns "yyyy-MM-dd" into "MMM dd, yyyy", direction 1 does the reverse
    public static String getFormatedDate(String dateAssemble, int direction) {
        // Dots are removed before parsing, so month text with a trailing period still matches MMM
        // in direction 1.
        if (dateAssemble.contains(".")) {
            dateAssemble = dateAssemble.replace(".", "");
        }
        Date d = null;
        SimpleDateFormat dateParseFormat;
        SimpleDateFormat dateFormatter;
        if (direction == 0) {
            dateParseFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
        } else if (direction == 1) {
            dateParseFormat = new SimpleDateFormat("MMM dd, yyyy");
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            dateParseFormat = null;
            dateFormatter = null;
        }
        try {
            d = dateParseFormat.parse(dateAssemble);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatter.format(d);
    }

}
