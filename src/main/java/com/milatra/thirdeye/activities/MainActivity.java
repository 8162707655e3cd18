package com.milatra.thirdeye.activities;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.BillingClient;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.fragments.GeneralFragment;
import com.milatra.thirdeye.utils.AdUtil;

import java.util.Collections;
import java.util.List;

import app.intruder.gallery.IntruderGalleryFragment;
import app.monetization.BillingSetupListener;
import app.monetization.EmptyPermissionCallback;
import app.monetization.MainAdListener;
import app.monetization.OpenHintGifRunnable;
import app.monetization.RemoveAdsConsumeListener;
import app.monetization.SkuDetailsListener;
import h1.QueryCallback;
import permissions.PermissionRequest;

/**
 * The main screen: the General and Intruders tabs, the banner ad and the remove-ads purchase.
 */
public class MainActivity extends AdActivity implements GeneralFragment.OnRemoveAdsClicked,
        QueryCallback, PurchasesUpdatedListener {

    private static final long HINT_DELAY_MS = 1000;

    public SharedPreferences sharedPreferences;
    public List<SkuDetails> skuDetailsList;
    public BillingClient billingManager;

    private Purchase removeAdsPurchase;
    private Button generalTab;
    private Button intrudersTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        generalTab = findViewById(R.id.main_tab_general);
        intrudersTab = findViewById(R.id.main_tab_intruders);
        generalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(generalTab, GeneralFragment.newInstance());
            }
        });
        intrudersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(intrudersTab, new IntruderGalleryFragment());
            }
        });
        if (savedInstanceState == null) {
            showTab(generalTab, GeneralFragment.newInstance());
        }

        billingManager = new BillingClient();
        billingManager.startConnection(new BillingSetupListener(this));

        loadNativeBannerAd(R.id.main_activity_main_screen_native_banner_ad, new MainAdListener(this));

        PermissionRequest.check(this, new EmptyPermissionCallback(),
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);

        // The hint opens once, the first time this screen opens after the intro.
        if (sharedPreferences.getBoolean("showHint", true)) {
            sharedPreferences.edit().putBoolean("showHint", false).apply();
            new Handler(Looper.getMainLooper()).postDelayed(new OpenHintGifRunnable(this), HINT_DELAY_MS);
        }
    }

    private void showTab(Button tab, Fragment fragment) {
        generalTab.setSelected(tab == generalTab);
        intrudersTab.setSelected(tab == intrudersTab);
        getFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.consume_purchase:
                if (removeAdsPurchase != null) {
                    billingManager.consumeAsync(removeAdsPurchase, new RemoveAdsConsumeListener(this));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void querySkuDetails() {
        SkuDetailsParams params = new SkuDetailsParams();
        params.skuType = "inapp";
        params.skusList = Collections.singletonList(AdUtil.REMOVE_ADS_SKU);
        billingManager.querySkuDetailsAsync(params, new SkuDetailsListener(this));
    }

    public void queryPurchases() {
        billingManager.queryPurchasesAsync(this);
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        removeAdsPurchase = AdUtil.storeAdsRemoved(this, purchases);
    }

    @Override
    public void removeAdsClicked() {
        if (skuDetailsList == null) {
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            if (AdUtil.REMOVE_ADS_SKU.equals(skuDetails.getSku())) {
                billingManager.launchBillingFlow(this, skuDetails, this);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingResult.OK && purchases != null) {
            removeAdsPurchase = AdUtil.storeAdsRemoved(this, purchases);
        }
    }
}
