/*
 * Holds the state that activities and fragments share: stored preferences, the dialog and database
 * helpers, the news and leaderboard paging cursors, and the three donation packs with their shown
 * prices and owned flags. Static fields belong to the class and outlive any instance, while the
 * editor, helpers, cursors and request codes sit on the single object Instance() creates on first
 * call. No setter here runs on its own, so each getter returns null, false or the initial value
 * until another part of the program stores something. getDetailPackageSelected parses the billing
 * service's product details answer into a price and title for one product.
 */
package com.dallevio.mainmenu.helpers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared across activities and fragments: preferences, helpers, paging cursors and the
 * donation packs with their prices and owned flags. Members called without Instance() are static.
 */
public class SingletonInAppBilling {

    /**
     * Created on the first Instance() call and kept for the life of the process, so cursors set by
     * one screen are seen by the next.
     */
    private static SingletonInAppBilling instance;

    /**
     * Null until setSharedPreferences is called; nothing in this class loads it.
     */
    private static SharedPreferences sharedPreferences;
    private static FirebaseHelper firebaseHelper;
    private static FirebaseDatabase firebaseDatabase;

    // Product ids of the three donation packs: PRO1 ice cream, PRO2 coffee, PRO3 cinema.
    private static final String SKU_PACKAGE_PRO1 = "donation_pack_1";
    private static final String SKU_PACKAGE_PRO2 = "donation_pack_2";
    private static final String SKU_PACKAGE_PRO3 = "donation_pack_3";

    // Shown until the billing service answers with the real prices.
    private static String finalPricepackage_PRO1 = "-";
    private static String finalPricepackage_PRO2 = "-";
    private static String finalPricepackage_PRO3 = "-";

    /**
     * False until the matching setter stores true; nothing here reads the purchase state itself.
     */
    private static boolean haveDonationPRO1;
    private static boolean haveDonationPRO2;
    private static boolean haveDonationPRO3;

    // Leaderboard page size.
    private static final int LIMIT_ITEMS_TOP = 20;

    /**
     * Instance fields, so they are reached only through Instance() and start as null.
     */
    private SharedPreferences.Editor editor;
    private DialogsHelper dialogsHelper;
    private CoordinatorLayout coordinatorLayout;

    // News page size, and the key of the last news item read (-1: start from the first page).
    private final int FIREBASE_LIMIT = 10;
    /**
     * An int key, unlike the leaderboard cursor below, which keeps its key and order value as
     * strings.
     */
    private int lastNewsKey = -1;

    // Leaderboard cursor: key and order value of the last row read ("0": start from the first page).
    private String LAST_TOP_ID_FIREBASE = "0";
    private String VALUE_LAST_TOP_ID_FIREBASE = "0";

    // Request codes of the share flows; distinct from the purchase (10004) and language (500) codes.
    private final int FACEBOOK_REQUEST_CODE = 64207;
    private final int TWEET_COMPOSER_REQUEST_CODE = 100;

    private int countForInterstitial;
    private boolean showPopUp;

    private SingletonInAppBilling() {
    }

    /**
     * synchronized so two threads calling at once cannot both see null and each build an object
     * with its own cursors and helpers.
     */
    public static synchronized SingletonInAppBilling Instance() {
        if (instance == null) instance = new SingletonInAppBilling();
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static void setSharedPreferences(SharedPreferences sharedPreferences) {
        SingletonInAppBilling.sharedPreferences = sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    public void setDialogsHelper(DialogsHelper dialogsHelper) {
        this.dialogsHelper = dialogsHelper;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    public static FirebaseHelper getFirebaseHelper() {
        return firebaseHelper;
    }

    public static void setFirebaseHelper(FirebaseHelper firebaseHelper) {
        SingletonInAppBilling.firebaseHelper = firebaseHelper;
    }

    public static FirebaseDatabase getFirebaseDatabase() {
        return firebaseDatabase;
    }

    public static void setFirebaseDatabase(FirebaseDatabase firebaseDatabase) {
        SingletonInAppBilling.firebaseDatabase = firebaseDatabase;
    }

    public int getFIREBASE_LIMIT() {
        return FIREBASE_LIMIT;
    }

    public int getLastNewsKey() {
        return lastNewsKey;
    }

    public void setLastNewsKey(int lastNewsKey) {
        this.lastNewsKey = lastNewsKey;
    }

    public String getLAST_TOP_ID_FIREBASE() {
        return LAST_TOP_ID_FIREBASE;
    }

    public void setLAST_TOP_ID_FIREBASE(String LAST_TOP_ID_FIREBASE) {
        this.LAST_TOP_ID_FIREBASE = LAST_TOP_ID_FIREBASE;
    }

    public String getVALUE_LAST_TOP_ID_FIREBASE() {
        return VALUE_LAST_TOP_ID_FIREBASE;
    }

    public void setVALUE_LAST_TOP_ID_FIREBASE(String VALUE_LAST_TOP_ID_FIREBASE) {
        this.VALUE_LAST_TOP_ID_FIREBASE = VALUE_LAST_TOP_ID_FIREBASE;
    }

    public static int getLimitItemsTop() {
        return LIMIT_ITEMS_TOP;
    }

    public int getFACEBOOK_REQUEST_CODE() {
        return FACEBOOK_REQUEST_CODE;
    }

    public int getTWEET_COMPOSER_REQUEST_CODE() {
        return TWEET_COMPOSER_REQUEST_CODE;
    }

    public void setCountForInterstitial(int countForInterstitial) {
        this.countForInterstitial = countForInterstitial;
    }

    public void setShowPopUp(boolean showPopUp) {
        this.showPopUp = showPopUp;
    }

    public static String getSkuPackagePro1() {
        return SKU_PACKAGE_PRO1;
    }

    public static String getSkuPackagePro2() {
        return SKU_PACKAGE_PRO2;
    }

    public static String getSkuPackagePro3() {
        return SKU_PACKAGE_PRO3;
    }

    public static String getFinalPricepackage_PRO1() {
        return finalPricepackage_PRO1;
    }

    /**
     * Stores whatever it is given: a null price from getDetailPackageSelected replaces the "-"
     * placeholder with null.
     */
    public static void setFinalPricepackage_PRO1(String price) {
        finalPricepackage_PRO1 = price;
    }

    public static String getFinalPricepackage_PRO2() {
        return finalPricepackage_PRO2;
    }

    public static void setFinalPricepackage_PRO2(String price) {
        finalPricepackage_PRO2 = price;
    }

    public static String getFinalPricepackage_PRO3() {
        return finalPricepackage_PRO3;
    }

    public static void setFinalPricepackage_PRO3(String price) {
        finalPricepackage_PRO3 = price;
    }

    public static boolean isHaveDonationPRO1() {
        return haveDonationPRO1;
    }

    public static void setHaveDonationPRO1(boolean have) {
        haveDonationPRO1 = have;
    }

    public static boolean isHaveDonationPRO2() {
        return haveDonationPRO2;
    }

    public static void setHaveDonationPRO2(boolean have) {
        haveDonationPRO2 = have;
    }

    public static boolean isHaveDonationPRO3() {
        return haveDonationPRO3;
    }

    public static void setHaveDonationPRO3(boolean have) {
        haveDonationPRO3 = have;
    }

    /**
     * The product ids whose details are asked from the billing service.
     */
    public static ArrayList<String> getSKUList() {
        // Builds a new resizable list on each call, in the order PRO1, PRO2, PRO3, so a caller can
        // change its copy without touching the constants.
        return new ArrayList<>(Arrays.asList(SKU_PACKAGE_PRO1, SKU_PACKAGE_PRO2, SKU_PACKAGE_PRO3));
    }

    /**
     * Reads the billing service's getSkuDetails answer. Returns {price, title} of the given product;
     * both are null when the answer failed or does not list the product.
     */
    public static String[] getDetailPackageSelected(Bundle skuDetails, String sku) {
        // Slot 0 is the price and slot 1 the title; both stay null unless a matching product is
        // found.
        String[] details = new String[2];
        // A bundle with no RESPONSE_CODE key reads as 0 and goes on to the list, while any nonzero
        // code returns the empty pair at once.
        if (skuDetails == null || skuDetails.getInt("RESPONSE_CODE", 0) != 0) return details;
        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
        // No DETAILS_LIST gives the same empty pair as a failed answer.
        if (detailsList == null) return details;
        for (String json : detailsList) {
            try {
                JSONObject product = new JSONObject(json);
                // optString gives "" when productId is missing, so such an entry never matches.
                // For example, with sku "donation_pack_2" and entries for packs 1 and 2, only the
                // second matches; the break means a later duplicate never overwrites the first
                // match.
                if (sku.equals(product.optString("productId"))) {
                    // optString with a null fallback returns null for an absent field, so a
                    // matched product can still leave price or title null.
                    details[0] = product.optString("price", null);
                    details[1] = product.optString("title", null);
                    break;
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and the loop goes on, so a later valid
                // entry for the same product can still match.
                Log.d("Billing", "Bad product details: " + json);
            }
        }
        return details;
    }
}
