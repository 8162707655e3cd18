package h1;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the billing library: the answer of a consume.
 */
public interface ConsumeCallback {
    void onConsumeFinished(BillingResult billingResult);
}
