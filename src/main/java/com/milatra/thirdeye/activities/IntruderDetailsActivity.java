package com.milatra.thirdeye.activities;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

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
public class IntruderDetailsActivity extends AdActivity {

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

        loadNativeBannerAd(R.id.intruder_details_activity_native_banner_ad, new IntruderAdListener(this));
        interstitialAd = AdUtil.loadInterstitialAd(this, new IntruderInterstitialListener(this));
    }
}
