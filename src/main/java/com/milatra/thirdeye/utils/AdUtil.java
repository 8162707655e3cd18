package com.milatra.thirdeye.utils;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;

import java.util.List;

/**
 * Loads the ads that the screens show. Nothing loads once ads were removed by the purchase.
 */
public class AdUtil {

    /** The one-time purchase that removes the ads. */
    public static final String REMOVE_ADS_SKU = "remove_ads";

    private static final String NATIVE_BANNER_PLACEMENT_ID = "native_banner";
    private static final String FALLBACK_BANNER_PLACEMENT_ID = "fallback_banner";
    private static final String INTERSTITIAL_PLACEMENT_ID = "interstitial";
    private static final String FALLBACK_INTERSTITIAL_PLACEMENT_ID = "fallback_interstitial";

    public static boolean adsRemoved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.general_fragment_remove_ads_key), false);
    }

    /**
     * Stores that ads are removed when the purchases hold the remove-ads item. Returns that
     * purchase, or null.
     */
    public static Purchase storeAdsRemoved(Context context, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(context.getString(R.string.general_fragment_remove_ads_key), true).apply();
                return purchase;
            }
        }
        return null;
    }

    /** Returns null, and loads nothing, once ads were removed. */
    public static NativeBannerAd loadNativeBannerAd(Context context, NativeAdListener listener) {
        if (adsRemoved(context)) {
            return null;
        }
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, NATIVE_BANNER_PLACEMENT_ID);
        nativeBannerAd.setAdListener(listener);
        nativeBannerAd.loadAd();
        return nativeBannerAd;
    }

    /** The second banner source, shown in the native banner's slot. */
    public static void loadFallbackBannerAd(NativeAdLayout nativeAdLayout) {
        AdView bannerAdView = new AdView(nativeAdLayout.getContext(), FALLBACK_BANNER_PLACEMENT_ID);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(bannerAdView);
        nativeAdLayout.setVisibility(View.VISIBLE);
        bannerAdView.loadAd();
    }

    /** Returns null, and loads nothing, once ads were removed. */
    public static InterstitialAd loadInterstitialAd(Context context, InterstitialAdExtendedListener listener) {
        if (adsRemoved(context)) {
            return null;
        }
        InterstitialAd interstitialAd = new InterstitialAd(context, INTERSTITIAL_PLACEMENT_ID);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    /** The second interstitial placement, with no listener: its failure ends the chain. */
    public static InterstitialAd loadFallbackInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context, FALLBACK_INTERSTITIAL_PLACEMENT_ID);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    /** Shows the interstitial if one is loaded; false when there is none to show. */
    public static boolean showInterstitial(InterstitialAd interstitialAd) {
        return interstitialAd != null && interstitialAd.isAdLoaded() && interstitialAd.show();
    }
}
