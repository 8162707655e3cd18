package com.milatra.thirdeye.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.adapter.UnlockAdapter;
import com.milatra.thirdeye.utils.AdUtil;

import app.monetization.InterstitialAdListener;
import app.monetization.UnlockLogNativeAdListener;

/**
 * Lists when the phone was unlocked and how long it was used each time.
 */
public class UnlockLogActivity extends AdActivity {

    public final String tag = UnlockLogActivity.class.getSimpleName();
    public View inHouseAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_log);
        RecyclerView unlockLogList = findViewById(R.id.unlock_log_list);
        unlockLogList.setAdapter(new UnlockAdapter());

        loadNativeBannerAd(R.id.unlock_log_activity_main_screen_native_banner_ad, new UnlockLogNativeAdListener(this));
        inHouseAdView = inHouseBannerAd;
        interstitialAd = AdUtil.loadInterstitialAd(this, new InterstitialAdListener(this));
    }
}
