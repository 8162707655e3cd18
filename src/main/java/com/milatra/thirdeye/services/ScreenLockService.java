package com.milatra.thirdeye.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.cupboard.model.Intruder;
import com.milatra.thirdeye.cupboard.model.UnlockLog;
import com.milatra.thirdeye.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.intruder.gallery.IntruderGalleryFragment;
import imagegrid.ImageStore;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Runs while intruder detection is on: logs each unlock and its use until the screen goes off,
 * tells the owner of intrusions on the next unlock, and photographs the intruder when the device
 * admin asks for it.
 */
public class ScreenLockService extends Service {

    public static final String ACTION_TAKE_PHOTO = "com.milatra.thirdeye.action.TAKE_PHOTO";

    private static final String TAG = "ScreenLockService";
    private static final String CHANNEL_ID = "Detection_Service_ID";
    private static final int FOREGROUND_NOTIFICATION_ID = 4321;

    /** The unlock whose use lasts until the screen goes off. */
    private UnlockLog currentUnlock;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                onUnlock();
            } else {
                onScreenOff();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground();
        if (intent != null && ACTION_TAKE_PHOTO.equals(intent.getAction())) {
            takePhoto();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.detection_service_channel_name), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(FOREGROUND_NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.detection_service_notification_title))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .build());
    }

    private void onUnlock() {
        currentUnlock = new UnlockLog();
        currentUnlock.unlockTime = System.currentTimeMillis();
        cupboard().withDatabase(ThirdEye.getInstance().db).put(currentUnlock);

        // The time stored at the unlock before becomes the previous unlock that the General tab
        // shows.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit()
                .putString("Last Unlock Time For General Fragment", preferences.getString("Previous Unlock Time", ""))
                .putString("Previous Unlock Time", new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(new Date(currentUnlock.unlockTime)))
                .commit();

        new Util().showNotificationIfNeeded(this);
    }

    private void onScreenOff() {
        if (currentUnlock != null) {
            currentUnlock.usageTime = System.currentTimeMillis() - currentUnlock.unlockTime;
            cupboard().withDatabase(ThirdEye.getInstance().db).put(currentUnlock);
            currentUnlock = null;
        }
    }

    private void takePhoto() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    Camera camera = Camera.open(cameraId);
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] jpeg, Camera camera) {
                            camera.release();
                            savePhoto(jpeg);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "The front camera could not take a photo", e);
                }
                return;
            }
        }
        Log.d(TAG, "No front camera");
    }

    private void savePhoto(byte[] jpeg) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The folder that the Intruders tab shows.
        String photoFolder = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? IntruderGalleryFragment.getInternalPhotoFolder(this)
                : preferences.getString(getString(R.string.settings_preference_photo_storage_location_key), ImageStore.defaultPhotoFolder);
        File photo = new File(photoFolder, "intruder_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "The photo could not be saved", e);
            return;
        }

        Intruder intruder = new Intruder();
        intruder.intruderImgPath = photo.getAbsolutePath();
        long intruderId = cupboard().withDatabase(ThirdEye.getInstance().db).put(intruder);
        preferences.edit().putLong("lastStoredIntruderID", intruderId).commit();
        ThirdEye.getInstance().intrusionAttempts++;
    }
}
