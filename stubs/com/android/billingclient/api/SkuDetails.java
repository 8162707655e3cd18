package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library: an item on sale, as JSON.
 */
public class SkuDetails {

    public final JSONObject b;

    public SkuDetails(String sku, String type) {
        b = new JSONObject();
        try {
            b.put("productId", sku).put("type", type);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return b.optString("productId");
    }
}
