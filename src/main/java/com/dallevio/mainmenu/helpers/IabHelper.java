/*
 * Calls must come in order. startSetup binds the service and sets setupDone only when
 * isBillingSupported answers OK. After that, queryInventoryAsync or launchPurchaseFlow may run,
 * one at a time, under the asyncInProgress flag. A launched purchase stays pending until the
 * activity passes its result to handleActivityResult, which clears the flag and calls the saved
 * listener. Purchases from the inventory and from the purchase screen both pass verifyPurchase
 * before becoming a Purchase.
 */
package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play billing service (in-app billing API 3, one-time "inapp" products): setup,
 * owned purchases and the purchase flow. Each purchase must carry a valid signature made with the
 * key matching the base64 RSA public key given here; one that does not is treated as not made.
 * Listeners are answered on the main thread.
 */
public class IabHelper {

    /**
     * Codes of the billing API; any other code the service sends is passed through unchanged in
     * the IabResult.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    // Failures found here rather than reported by the service.
    static final int IABHELPER_ERROR = -1000;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * The application context, so the helper keeps no activity and the service is bound for the
     * app.
     */
    private final Context context;
    private final String base64PublicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the connection callbacks write these on the main thread while the inventory
     * worker thread reads them.
     */
    private volatile IInAppBillingService service;
    private volatile boolean setupDone;
    /**
     * Read and written under the lock of the synchronized flag methods, which allow one operation
     * at a time.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    /**
     * Set only once a buy intent has started; handleActivityResult matches on the code and treats
     * a null listener as nothing pending.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when an operation starts while another one has not finished yet.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds the billing service and reports whether in-app products can be bought with it.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null for a null binder, which the next check reports as
                // BILLING_UNAVAILABLE.
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    if (service == null) {
                        result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                    } else {
                        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                        // Set true only here and only for OK; e.g. a response of 3 leaves it false
                        // and reports "In-app billing not supported (response 3)."
                        setupDone = response == BILLING_RESPONSE_RESULT_OK;
                        result = new IabResult(response, setupDone ? "Setup successful." : "In-app billing not supported (response " + response + ").");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_ERROR, "Billing service failed during setup.");
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later queries then fail with "Billing is not set up." and purchases with
                // IABHELPER_ERROR until the service reconnects; setupDone keeps its value.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, so only the Play Store app's service can
        // be bound.
        intent.setPackage("com.android.vending");
        // false means no service could be bound; the listener is then answered at once, on the
        // caller's thread.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Lists the owned, verified purchases on a worker thread and answers on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts if another operation runs; the flag is cleared on the
        // main thread just before the listener, so the listener may start the next operation.
        flagStartAsync("refresh inventory");
        new Thread(() -> {
            final Inventory inventory = new Inventory();
            final IabResult result = queryPurchases(inventory);
            mainHandler.post(() -> {
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inventory);
            });
        }).start();
    }

    private IabResult queryPurchases(Inventory inventory) {
        // Copied once into a local, since the volatile field can turn null on the main thread
        // mid-query.
        IInAppBillingService current = service;
        if (!setupDone || current == null)
            return new IabResult(IABHELPER_ERROR, "Billing is not set up.");
        try {
            Bundle owned = current.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            // A null bundle counts as IABHELPER_ERROR; a bundle without RESPONSE_CODE counts as
            // OK.
            int response = owned == null ? IABHELPER_ERROR : getResponseCode(owned);
            ArrayList<String> data = owned == null ? null : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned == null ? null : owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists must pair up by index. An OK response with a missing list, or lists of
            // unequal size, reports IABHELPER_ERROR. A non-OK response keeps its own code, e.g. 3
            // stays 3.
            if (response != BILLING_RESPONSE_RESULT_OK || data == null || signatures == null || data.size() != signatures.size())
                return new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Error querying owned items.");
            for (int i = 0; i < data.size(); i++) {
                // A purchase failing the signature check is left out while the result stays OK.
                if (verifyPurchase(data.get(i), signatures.get(i)))
                    inventory.addPurchase(new Purchase(data.get(i)));
                else
                    Log.w(TAG, "Purchase failed verification, not counted as owned.");
            }
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed.");
        } catch (RemoteException | JSONException e) {
            return new IabResult(IABHELPER_ERROR, "Error querying owned items.");
        }
    }

    /**
     * Asks the service for a buy intent and starts it for result under requestCode; the result
     * comes back through handleActivityResult. A refusal reaches the listener at once as a failure.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Every failure path below clears this flag before calling the listener; on success it
        // stays set until handleActivityResult.
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            IInAppBillingService current = service;
            // A null service, not yet connected or disconnected, gives a null bundle and so
            // IABHELPER_ERROR.
            Bundle buy = current == null ? null : current.getBuyIntent(API_VERSION, act.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy == null ? IABHELPER_ERROR : getResponseCode(buy);
            PendingIntent pendingIntent = buy == null ? null : (PendingIntent) buy.getParcelable("BUY_INTENT");
            if (response == BILLING_RESPONSE_RESULT_OK && pendingIntent != null) {
                // Recorded before the screen starts, since handleActivityResult finds the pending
                // purchase by them.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                // The three zeros are the fill-in flags mask, flag values and extra flags: nothing
                // is changed in the billing intent.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Unable to buy item (response " + response + ").");
        } catch (RemoteException | IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_ERROR, "Unable to buy item: the billing service failed.");
        }
        // Cleared here too because startIntentSenderForResult may throw after the listener was
        // saved, and a later result must not be taken for this failed purchase.
        purchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Takes the result of the purchase screen. Returns false when it is not the pending purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Another requestCode or no pending listener changes nothing, so the activity can pass all
        // its results here.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Pending state is cleared before any check, so whatever the outcome the listener is
        // called once and a new operation may start.
        purchaseListener = null;
        flagEndAsync();

        // A null data intent counts as IABHELPER_ERROR; extras without RESPONSE_CODE count as OK.
        int response = data == null ? IABHELPER_ERROR : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // Checked first, so a canceled screen reads as USER_CANCELED whatever code the data
        // carries.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // E.g. RESULT_OK with response 3 reports 3; another resultCode with response OK
            // reports IABHELPER_ERROR.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Problem purchasing item (response " + response + ").");
        } else if (!verifyPurchase(purchaseData, signature)) {
            result = new IabResult(IABHELPER_ERROR, "The purchase could not be verified.");
        } else {
            try {
                purchase = new Purchase(purchaseData);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_ERROR, "Bad purchase data.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Check and set run under the object's lock, so two starts can't both pass.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress)
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        asyncInProgress = true;
        asyncOperation = operation;
    }

    /**
     * Marks the running operation as finished, so another one may start.
     */
    public synchronized void flagEndAsync() {
        // asyncOperation is left as is; it is read only for the refusal message, after a start has
        // just set it.
        asyncInProgress = false;
    }

    // The service may send the code as an int or a long; none sent means OK.
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        // E.g. a Long 1 gives 1; a missing code or a value that is not a Number gives OK.
        return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
    }

    // True only when signature is a valid SHA1withRSA signature of signedData for the public key.
    private boolean verifyPurchase(String signedData, String signature) {
        // Empty key, data or signature fails outright, so a purchase without a signature is never
        // accepted.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            // The key is base64 of an X.509 public key; bad base64 throws IllegalArgumentException
            // from Base64.decode, caught below with the security errors.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signed bytes are the UTF-8 of the purchase JSON exactly as received, so the text
            // must reach here unaltered.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Purchase signature could not be checked: " + e.getMessage());
            return false;
        }
    }
}
