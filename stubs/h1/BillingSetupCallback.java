package h1;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library: the answer of startConnection.
 */
public interface BillingSetupCallback {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
