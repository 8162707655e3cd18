/*
 * Reacts to the billing client finishing its connection on the splash screen. A successful setup
 * queries the product details and existing purchases; any other result moves the user on.
 */
package app.monetization;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.milatra.thirdeye.activities.SplashScreenActivity;
import com.milatra.thirdeye.utils.AdUtil;

import java.util.ArrayList;
import java.util.Collections;

public final class SplashBillingListener implements BillingClientStateListener {

    public final SplashScreenActivity activity;

    public SplashBillingListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Any other result skips the product query and goes straight to the next screen.
        if (billingResult.getResponseCode() == BillingResult.OK) {
            SkuDetailsParams params = new SkuDetailsParams();
            // Queries exactly one in-app product, AdUtil.REMOVE_ADS_SKU, held in a mutable
            // ArrayList copy of the singleton list.
            params.skuType = "inapp";
            params.skusList = new ArrayList<>(Collections.singletonList(AdUtil.REMOVE_ADS_SKU));
            // Details go to a new AppHelpers, which only logs descriptions. Purchases are reported
            // to the activity, and this path never calls showNextScreen itself.
            activity.billingManager.querySkuDetailsAsync(params, new AppHelpers());
            activity.billingManager.queryPurchasesAsync(activity);
        } else {
            activity.showNextScreen();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Only logs; no reconnect is attempted here.
        Log.d(SplashBillingListener.class.getSimpleName(), "Billing Service Disconnected");
    }
}
