package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK (no ad network is reached here): an interstitial that always answers
 * as offline, with onError to its listener if it has one; it is never loaded, so never shown.
 */
public class InterstitialAd extends OfflineAd<InterstitialAdExtendedListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    void reportError(InterstitialAdExtendedListener listener, AdError adError) {
        listener.onError(this, adError);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
