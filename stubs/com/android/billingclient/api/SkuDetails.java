package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library: an item on sale, as JSON.
 */
public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String sku, String type) {
        json = new JSONObject();
        try {
            json.put("productId", sku).put("type", type);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    /**
     * Always empty in this stub, whose JSON holds only productId and type.
     */
    public String getDescription() {
        return json.optString("description");
    }
}
