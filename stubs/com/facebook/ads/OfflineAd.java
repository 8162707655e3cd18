package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK (no ad network is reached here): an ad whose every load fails as
 * offline, reported later on the main thread to its listener, if it has one.
 */
abstract class OfflineAd<L> implements Ad {

    private L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    reportError(listener, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    abstract void reportError(L listener, AdError adError);
}
