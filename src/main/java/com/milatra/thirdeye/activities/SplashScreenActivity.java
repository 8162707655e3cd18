package com.milatra.thirdeye.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.utils.AdUtil;

import java.util.List;

import app.monetization.SplashBillingListener;
import app.monetization.SplashNavigationRunnable;
import h1.QueryCallback;

/**
 * The launcher: learns from the store whether ads were removed, then opens the intro on the
 * first start and the main screen after that.
 */
public class SplashScreenActivity extends AppCompatActivity implements QueryCallback {

    private static final long SPLASH_DELAY_MS = 1500;

    public BillingClient billingManager;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        billingManager = new BillingClient();
        billingManager.startConnection(new SplashBillingListener(this));
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        AdUtil.storeAdsRemoved(this, purchases);
        showNextScreen();
    }

    public void showNextScreen() {
        Runnable next = new SplashNavigationRunnable(this);
        if (!sharedPreferences.getBoolean("firstStart", true)) {
            next = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                }
            };
        }
        new Handler(Looper.getMainLooper()).postDelayed(next, SPLASH_DELAY_MS);
    }
}
