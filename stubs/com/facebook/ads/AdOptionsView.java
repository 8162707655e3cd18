package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK: the AdChoices icon of a native ad.
 */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout adLayout) {
        super(context);
    }
}
