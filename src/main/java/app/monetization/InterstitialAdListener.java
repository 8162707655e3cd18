/*
 * Receives interstitial ad events from the com.facebook.ads library for UnlockLogActivity. Only a
 * load error does anything: it logs and asks the activity for its fallback interstitial. Every
 * other callback is an empty stub that satisfies the interface.
 */
package app.monetization;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.milatra.thirdeye.activities.UnlockLogActivity;

public final class InterstitialAdListener implements InterstitialAdExtendedListener {

    public final UnlockLogActivity activity;

    public InterstitialAdListener(UnlockLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(InterstitialAdListener.class.getSimpleName(), "Facebook Interstitial Failed to Load");
        // Called on every error, so each failed load requests the fallback again.
        activity.loadFallbackInterstitialAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onRewardedAdCompleted() {

    }

    @Override
    public void onRewardedAdServerFailed() {

    }

    @Override
    public void onRewardedAdServerSucceeded() {

    }
}
