package com.milatra.thirdeye.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milatra.thirdeye.R;

import admin.DeviceAdminPrompt;
import app.intruder.gallery.LayoutFragment;
import app.monetization.DeviceAdminRequester;

/**
 * The first start's intro: a few slides, then the device-admin prompt, then the main screen.
 */
public class AppIntroActivity extends AppCompatActivity {

    private static final int[] SLIDES = {R.layout.intro_slide_detection, R.layout.intro_slide_photos};

    public final int deviceAdminRequestCode = 1001;

    private int currentSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        findViewById(R.id.intro_skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainScreen();
            }
        });
        findViewById(R.id.intro_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextSlide();
            }
        });
        showSlide(0);
    }

    private void showSlide(int slide) {
        currentSlide = slide;
        getFragmentManager().beginTransaction()
                .replace(R.id.intro_slide_container, LayoutFragment.newInstance(SLIDES[slide]))
                .commit();
    }

    private void showNextSlide() {
        if (currentSlide + 1 < SLIDES.length) {
            showSlide(currentSlide + 1);
        } else {
            DeviceAdminPrompt.show(this, new DeviceAdminRequester(this), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMainScreen();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == deviceAdminRequestCode) {
            openMainScreen();
        }
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
