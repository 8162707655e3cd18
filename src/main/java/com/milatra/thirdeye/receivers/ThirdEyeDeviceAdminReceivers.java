package com.milatra.thirdeye.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.services.ScreenLockService;

/**
 * The device admin: knows whether it is active, and counts the wrong unlock attempts until the
 * configured number is reached, when the service takes the intruder's photo.
 */
public class ThirdEyeDeviceAdminReceivers extends DeviceAdminReceiver {

    /** Wrong attempts since the last unlock. */
    public static int numberOfWrongAttempts = 0;

    @Override
    public void onEnabled(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("deviceAdminActive", true).commit();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("deviceAdminActive", false).commit();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPasswordFailed(Context context, Intent intent) {
        numberOfWrongAttempts++;
        int attemptsBeforePhoto = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.general_fragment_number_of_attempts_key), "1"));
        if (numberOfWrongAttempts >= attemptsBeforePhoto) {
            Intent takePhoto = new Intent(context, ScreenLockService.class);
            takePhoto.setAction(ScreenLockService.ACTION_TAKE_PHOTO);
            ContextCompat.startForegroundService(context, takePhoto);
        }
    }
}
