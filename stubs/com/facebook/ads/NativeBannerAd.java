package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the ads SDK (no ad network is reached here): a native banner that always answers
 * as offline, with onError, so the app's own fallbacks run. It never loads, so it has no content.
 */
public class NativeBannerAd extends OfflineAd<NativeAdListener> {

    public NativeBannerAd(Context context, String placementId) {
    }

    @Override
    void reportError(NativeAdListener listener, AdError adError) {
        listener.onError(this, adError);
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
