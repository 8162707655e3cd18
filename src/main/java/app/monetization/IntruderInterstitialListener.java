/*
 * Handles interstitial ad events for the intruder details screen and acts on three of them.
 * Dismissing the ad, or the ad's own activity being destroyed, calls the activity's onBackPressed,
 * so the screen is left once the interstitial is gone. A load error logs the message and asks the
 * activity for its fallback interstitial. The other callbacks do nothing.
 */
package app.monetization;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;

public final class IntruderInterstitialListener implements InterstitialAdExtendedListener {
    public final IntruderDetailsActivity activity;

    public IntruderInterstitialListener(final IntruderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInterstitialDisplayed(final Ad ad) {

    }

    @Override
    public final void onInterstitialDismissed(final Ad ad) {
        // Leaves the details screen as soon as the user closes the ad.
        activity.onBackPressed();
    }

    @Override
    public final void onError(final Ad ad, final AdError adError) {
        // Ad error callback
        Log.e(IntruderInterstitialListener.class.getSimpleName(), "Facebook Interstitial Failed to Load : " + adError.getErrorMessage());
        activity.loadFallbackInterstitialAd();
    }

    @Override
    public final void onAdLoaded(final Ad ad) {

    }

    @Override
    public final void onAdClicked(final Ad ad) {
        // Ad clicked callback
    }

    @Override
    public final void onLoggingImpression(final Ad ad) {
        // Ad impression logged callback
    }

    @Override
    public final void onInterstitialActivityDestroyed() {
        // Also navigates back when the interstitial's activity is torn down without a normal
        // dismissal.
        activity.onBackPressed();
    }

    @Override
    public final void onRewardedAdCompleted() {
        // Rewarded Ad completed
    }

    @Override
    public final void onRewardedAdServerSucceeded() {
        // Rewarded server side verification successful
    }

    @Override
    public final void onRewardedAdServerFailed() {
        // Rewarded server side verification failed
    }
}
