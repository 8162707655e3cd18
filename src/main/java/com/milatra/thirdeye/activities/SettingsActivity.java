package com.milatra.thirdeye.activities;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.utils.AdUtil;

import app.monetization.SettingsAdListener;
import app.monetization.SettingsInterstitialListener;

/**
 * The settings screen: whether the intrusion notification is shown.
 */
public class SettingsActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
        }

        loadNativeBannerAd(R.id.settings_activity_native_banner_ad, new SettingsAdListener(this));
        interstitialAd = AdUtil.loadInterstitialAd(this, new SettingsInterstitialListener(this));
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings_preference);
        }
    }
}
