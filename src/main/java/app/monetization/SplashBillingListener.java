package app.monetization;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.milatra.thirdeye.activities.SplashScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SplashBillingListener implements BillingClientStateListener {

    public final SplashScreenActivity activity;

    public SplashBillingListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Any other result skips the product query and goes straight to the next screen.
        if (billingResult.getResponseCode() == BillingResult.OK) {
            BillingClient billingClient = activity.billingManager;
            List<String> skuList = Collections.singletonList("remove_ads");
            // The single "remove_ads" id is copied out of the immutable singleton list into its
            // own ArrayList.
            ArrayList<String> skus = new ArrayList<>(skuList);
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = "inapp";
            params.skusList = skus;
            // Results go only to AppHelpers, which logs the descriptions and nothing else.
            billingClient.querySkuDetailsAsync(params, new AppHelpers());
            activity.billingManager.queryPurchasesAsync(activity);
        } else {
            activity.showNextScreen();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d(SplashBillingListener.class.getSimpleName(), "Billing Service Disconnected");
    }
}
