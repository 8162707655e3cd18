package app.monetization;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.MainActivity;

import h1.ConsumeCallback;

/**
 * After a consume that returns OK, turns the remove-ads preference back off.
 */
public final class RemoveAdsConsumeListener implements ConsumeCallback {
    public final MainActivity activity;

    public RemoveAdsConsumeListener(final MainActivity activity) {
        this.activity = activity;
    }

    public final void onConsumeFinished(final BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingResult.OK) {
            Log.d(RemoveAdsConsumeListener.class.getSimpleName(), "Remove Ads Consumed");
            // Disabling the remove ads option
            SharedPreferences.Editor editor = this.activity.sharedPreferences.edit();
            // Writes false under the remove-ads key. Any other response leaves the stored value
            // as it was.
            editor.putBoolean(activity.getString(R.string.general_fragment_remove_ads_key), false);
            editor.apply();
        }
    }
}
