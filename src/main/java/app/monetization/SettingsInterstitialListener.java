package app.monetization;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.milatra.thirdeye.activities.SettingsActivity;

/**
 * Handles interstitial ad events for the settings screen but acts only on a load error, which logs
 * and asks the activity for its fallback interstitial. Unlike the intruder screen's listener,
 * dismissal and destruction of the ad's activity do nothing here, so the user stays on the
 * settings screen.
 */
public final class SettingsInterstitialListener implements InterstitialAdExtendedListener {
    public final SettingsActivity activity;

    public SettingsInterstitialListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInterstitialDisplayed(final Ad ad) {

    }

    @Override
    public final void onInterstitialDismissed(final Ad ad) {

    }

    @Override
    public final void onError(final Ad ad, final AdError adError) {
        // Ad error callback
        Log.d(SettingsInterstitialListener.class.getSimpleName(), "Facebook Interstitial Failed to Load");
        // Only the error path reaches the activity. Successful loads and displays are not reported
        // back from this listener.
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
