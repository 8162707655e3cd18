package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import h1.ConsumeCallback;
import h1.QueryCallback;

/**
 * Stand-in for the billing client (the store is not reached here). It connects at once, answers a
 * SKU query with the ids asked for, and answers unpaid: nothing is owned and a purchase flow ends
 * cancelled. Only a test's own call changes that, through ownedSkus or purchaseResponse.
 */
public class BillingClient {

    /** The items the user owns: none, unless a test adds one. */
    public static final Set<String> ownedSkus = new HashSet<>();

    /** How a purchase flow ends: cancelled, unless a test sets OK. */
    public static int purchaseResponse = BillingResult.USER_CANCELED;

    public void startConnection(BillingClientStateListener callback) {
        callback.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    /** Queries the details of the items that params names. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener callback) {
        List<SkuDetails> skuDetails = new ArrayList<>();
        for (String sku : params.skusList) {
            skuDetails.add(new SkuDetails(sku, params.skuType));
        }
        callback.onSkuDetailsResponse(new BillingResult(BillingResult.OK), skuDetails);
    }

    /** Queries the owned items. */
    public void queryPurchasesAsync(QueryCallback callback) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : ownedSkus) {
            purchases.add(new Purchase(sku));
        }
        callback.onPurchasesLoaded(purchases);
    }

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails, PurchasesUpdatedListener listener) {
        List<Purchase> purchases = null;
        if (purchaseResponse == BillingResult.OK) {
            ownedSkus.add(skuDetails.getSku());
            purchases = new ArrayList<>();
            purchases.add(new Purchase(skuDetails.getSku()));
        }
        listener.onPurchasesUpdated(new BillingResult(purchaseResponse), purchases);
    }

    public void consumeAsync(Purchase purchase, ConsumeCallback callback) {
        boolean owned = ownedSkus.remove(purchase.getSku());
        callback.onConsumeFinished(new BillingResult(owned ? BillingResult.OK : BillingResult.ITEM_NOT_OWNED));
    }
}
