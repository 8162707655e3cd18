package com.milatra.thirdeye.activities;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.utils.AdUtil;
import com.milatra.thirdeye.utils.Constants;

import app.monetization.IntruderAdListener;
import app.monetization.IntruderInterstitialListener;
import imagegrid.ImageStore;

/**
 * Shows one intruder photo: the one tapped in the gallery, or the newest one when opened from the
 * intrusion notification.
 */
public class IntruderDetailsActivity extends AppCompatActivity {

    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public View inHouseBannerAd;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_details);

        String imageUri;
        if ("Notification".equals(getIntent().getStringExtra("Test"))) {
            imageUri = Constants.IMAGES[Constants.IMAGE_POSITION];
            // The owner has seen the intrusions now.
            ThirdEye.getInstance().intrusionAttempts = 0;
        } else {
            imageUri = ImageStore.imageUris[ImageStore.currentPosition];
        }
        ImageView intruderImage = findViewById(R.id.intruder_details_image);
        intruderImage.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(imageUri).getPath()));

        nativeAdLayout = findViewById(R.id.intruder_details_activity_native_banner_ad);
        inHouseBannerAd = findViewById(R.id.in_house_banner_ad);
        nativeBannerAd = AdUtil.loadNativeBannerAd(this, new IntruderAdListener(this));
        interstitialAd = AdUtil.loadInterstitialAd(this, new IntruderInterstitialListener(this));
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
