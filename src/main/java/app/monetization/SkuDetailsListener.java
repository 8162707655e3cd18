/*
 * Receives the result of a SKU details query and keeps the returned list on the main activity,
 * logging each description.
 */
package app.monetization;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.milatra.thirdeye.activities.MainActivity;

import java.util.List;

public final class SkuDetailsListener implements SkuDetailsResponseListener {
    public final MainActivity activity;

    public SkuDetailsListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(final BillingResult billingResult,
                                           final List<SkuDetails> skuDetails) {
        // A failed response, a null list or an empty list is ignored, so any list stored earlier
        // stays in place.
        if (billingResult.getResponseCode() == BillingResult.OK && skuDetails != null && !skuDetails.isEmpty()) {
            // Stores a reference to the returned list, not a copy.
            activity.skuDetailsList = skuDetails;
            for (final SkuDetails skuDetail : skuDetails) {
                Log.d(SkuDetailsListener.class.getSimpleName(), "SKU Description :" + skuDetail.getDescription());
            }
        }
    }
}
