package com.dallevio.mainmenu.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service describes it in its purchase JSON.
 */
public class Purchase {

    private final String sku;
    private final String orderId;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.sku = json.getString("productId");
        this.orderId = json.optString("orderId");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }
}
