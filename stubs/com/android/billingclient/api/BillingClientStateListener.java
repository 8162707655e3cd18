package com.android.billingclient.api;

/**
 * Stand-in for the billing library: the answer of startConnection.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
