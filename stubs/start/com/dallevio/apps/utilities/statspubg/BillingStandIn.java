// Stand-in: the Play billing service, answering as for a user who has bought nothing. It lists the
// three donation packs with prices, owns nothing and refuses every purchase attempt.
package com.dallevio.apps.utilities.statspubg;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Register makes Robolectric's shadow application hand this binder to bindService calls for the
 * billing intent, so the app's billing code calls it in-process; every answer is a Bundle carrying
 * RESPONSE_CODE.
 */
public class BillingStandIn extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    // BILLING_RESPONSE_RESULT_ERROR: no purchase can be paid for here.
    static final int RESULT_ERROR = 6;

    /** Makes bindService for the billing intent reach a new stand-in. */
    public static void register(Application app) {
        register(app, new BillingStandIn());
    }

    /** Makes bindService for the billing intent reach the given binder (a test's own service). */
    public static void register(Application app, IBinder service) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                service);
    }

    // The store's catalogue: product id -> {title, price}.
    private final Map<String, String[]> products = new LinkedHashMap<>();

    public BillingStandIn() {
        products.put(SingletonInAppBilling.getSkuPackagePro1(), new String[]{"Ice cream", "$0.99"});
        products.put(SingletonInAppBilling.getSkuPackagePro2(), new String[]{"Coffee", "$2.99"});
        products.put(SingletonInAppBilling.getSkuPackagePro3(), new String[]{"Cinema", "$4.99"});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns 0 for any apiVersion and type, whereas the real service can report a type as
        // unsupported.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        try {
            for (String sku : asked == null ? new ArrayList<String>() : asked) {
                String[] product = products.get(sku);
                if (product == null) continue;
                details.add(new JSONObject().put("productId", sku).put("type", type)
                        .put("title", product[0]).put("price", product[1]).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_ERROR);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }
}
