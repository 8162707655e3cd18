package com.milatra.thirdeye.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.utils.AdUtil;

/**
 * A screen with a native banner slot, the in-house banner that its ad listener shows when the
 * native ad fails, and an interstitial that shows on back once loaded.
 */
public class AdActivity extends AppCompatActivity {

    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public View inHouseBannerAd;

    InterstitialAd interstitialAd;

    /** Finds the banner slot and the in-house banner, and loads the native banner into the slot. */
    void loadNativeBannerAd(int nativeAdLayoutId, NativeAdListener listener) {
        nativeAdLayout = findViewById(nativeAdLayoutId);
        inHouseBannerAd = findViewById(R.id.in_house_banner_ad);
        nativeBannerAd = AdUtil.loadNativeBannerAd(this, listener);
    }

    /** The second banner source, once the in-house banner was tapped. */
    public void loadFallbackBannerAd() {
        AdUtil.loadFallbackBannerAd(nativeAdLayout);
    }

    /** The second interstitial placement, after the first failed to load. */
    public void loadFallbackInterstitialAd() {
        interstitialAd = AdUtil.loadFallbackInterstitialAd(this);
    }

    @Override
    public void onBackPressed() {
        if (!AdUtil.showInterstitial(interstitialAd)) {
            super.onBackPressed();
        }
    }
}
