package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library: what a SKU query asks for.
 */
public class SkuDetailsParams {
    public String skuType;
    public List<String> skusList;
}
