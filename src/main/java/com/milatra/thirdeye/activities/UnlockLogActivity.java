package com.milatra.thirdeye.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.adapter.UnlockAdapter;
import com.milatra.thirdeye.utils.AdUtil;

import app.monetization.InterstitialAdListener;
import app.monetization.UnlockLogNativeAdListener;

/**
 * Lists when the phone was unlocked and how long it was used each time.
 */
public class UnlockLogActivity extends AppCompatActivity {

    public final String tag = UnlockLogActivity.class.getSimpleName();
    public NativeAdLayout nativeAdLayout;
    public View inHouseAdView;
    public NativeBannerAd nativeBannerAd;
    public LinearLayout adView;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_log);
        RecyclerView unlockLogList = findViewById(R.id.unlock_log_list);
        unlockLogList.setAdapter(new UnlockAdapter());

        nativeAdLayout = findViewById(R.id.unlock_log_activity_main_screen_native_banner_ad);
        inHouseAdView = findViewById(R.id.in_house_banner_ad);
        nativeBannerAd = AdUtil.loadNativeBannerAd(this, new UnlockLogNativeAdListener(this));
        interstitialAd = AdUtil.loadInterstitialAd(this, new InterstitialAdListener(this));
    }

    /** The second banner source, once the in-house banner was tapped. */
    public void showInHouseAd() {
        AdUtil.loadFallbackBannerAd(nativeAdLayout);
    }

    /** The second interstitial placement, after the first failed to load. */
    public void showInterstitial() {
        interstitialAd = AdUtil.loadFallbackInterstitialAd(this);
    }

    @Override
    public void onBackPressed() {
        if (!AdUtil.showInterstitial(interstitialAd)) {
            super.onBackPressed();
        }
    }
}
