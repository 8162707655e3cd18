package com.milatra.thirdeye.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.utils.AdUtil;

import app.monetization.SettingsAdListener;
import app.monetization.SettingsInterstitialListener;

/**
 * The settings screen: whether the intrusion notification is shown.
 */
public class SettingsActivity extends AppCompatActivity {

    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public View inHouseBannerAd;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
        }

        nativeAdLayout = findViewById(R.id.settings_activity_native_banner_ad);
        inHouseBannerAd = findViewById(R.id.in_house_banner_ad);
        nativeBannerAd = AdUtil.loadNativeBannerAd(this, new SettingsAdListener(this));
        interstitialAd = AdUtil.loadInterstitialAd(this, new SettingsInterstitialListener(this));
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

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings_preference);
        }
    }
}
