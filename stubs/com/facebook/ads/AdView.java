package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK (no ad network is reached here): a banner that stays empty.
 */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
    }
}
