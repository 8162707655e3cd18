package app.monetization;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.milatra.thirdeye.activities.MainActivity;

/**
 * Starts the SKU and purchase queries once the billing connection is set up.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(final BillingResult billingResult) {
        // Only an OK response goes on; any other result is dropped, with no retry or log.
        if (billingResult.getResponseCode() == BillingResult.OK) {
            // The billing client is ready
            this.activity.querySkuDetails();
            this.activity.queryPurchases();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // A disconnect is only logged; nothing reconnects here.
        Log.d(BillingSetupListener.class.getSimpleName(), "Billing Service Disconnected");
    }
}
