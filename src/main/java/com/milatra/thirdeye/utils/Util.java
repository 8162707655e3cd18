/*
 * Builds the intrusion notification after failed unlock attempts. showNotificationIfNeeded reads
 * the attempt count held by the ThirdEye application and loads that many Intruder rows from the
 * Cupboard database, walking back from the last stored ID. It fills the shared static
 * Constants.IMAGES with file URIs for those rows and resets Constants.IMAGE_POSITION. It then
 * either posts the notification through createNotification or, when the user has switched it off,
 * clears the attempt count. The device-admin receiver's wrong-attempt counter is zeroed at the
 * end.
 */
package com.milatra.thirdeye.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;
import com.milatra.thirdeye.cupboard.model.Intruder;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * Class to show a notification.
 */
public class Util {


    /**
     * A fixed ID, so each new notification replaces the one already shown instead of adding
     * another.
     */
    private final int NOTIFICATION_ID = 1234;

    public Util() {

    }

    public void showNotificationIfNeeded(Context context) {
        ThirdEye application = ThirdEye.getInstance();
        if (application.intrusionAttempts > 0) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The ID of the newest stored intruder row, or 0 if none was recorded.
            long lastIntruderId = sharedPreferences.getLong("lastStoredIntruderID", 0);

            // Sized to the attempt count; index 0 holds the newest intruder.
            Constants.IMAGES = new String[application.intrusionAttempts];

            for (int i = 0; i < application.intrusionAttempts; i++) {
                // The long ID is narrowed to int and walked backwards: with last ID 42 and 3
                // attempts, entries 0 to 2 load rows 42, 41 and 40.
                int intruderId = (int) lastIntruderId - i;
                Log.d("IntruderActivity", "Intruder Id : " + intruderId);
                Intruder snapshot = CupboardFactory.cupboard().withDatabase(application.db).get(Intruder.class, intruderId);
                Constants.IMAGES[i] = "file:///" +snapshot.intruderImgPath;
            }
            Constants.IMAGE_POSITION = 0;

            // Defaults to true, so the notification is shown unless the user turned it off.
            boolean showIntrudeNotification = sharedPreferences.getBoolean(context.getString(R.string.settings_preference_show_intruder_notification_key), true);
            if (showIntrudeNotification) {
                try {
                    createNotification(System.currentTimeMillis(), context, application);
                } catch (SecurityException exc) {
                    // A SecurityException from posting is only logged, and the attempt count is
                    // left unchanged.
                    exc.printStackTrace();
                }
            } else {
                // With notifications off, the pending attempt count is dropped here.
                application.intrusionAttempts = 0;
            }
        }
        // Reset on every call, even when no attempts were counted.
        ThirdEyeDeviceAdminReceivers.numberOfWrongAttempts = 0;
    }

    /**
     * Builds a tap intent that carries the timestamp and attempt count, wraps it in a
     * PendingIntent and posts the notification.
     */
    private void createNotification(long time, Context context, ThirdEye application) {
        String subText = application.intrusionAttempts + " " + context.getString(R.string.notification_intrusion_title);
        String message = context.getString(R.string.notification_intusion_msg);
        Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        Intent intent = new Intent(context.getApplicationContext(), IntruderDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Test", "Notification");
        intent.putExtra("When", time + "");
        intent.putExtra("WrongAttempts", application.intrusionAttempts);
        // A data URI unique to each timestamp keeps this Intent from matching an earlier one, so a
        // new PendingIntent with fresh extras is made.
        intent.setData(Uri.parse("content://" + time));

        // The PendingIntent fires only once, and its extras cannot be changed by whoever receives
        // it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        // Android O and later need a channel; creating one that already exists only updates its
        // name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Intruder_Notification_ID";
            String name = "Intruder Notification";
            String description = "Intruder Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
            // High priority, as on the channel branch.
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        // Auto-cancel removes the notification when tapped; the default sound and lights are used.
        Notification notification = builder.setWhen(time)
                .setContentText(subText)
                .setContentTitle(message)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(true)
                .setTicker(message)
                .setLargeIcon(myLogo)
                .setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent).build();

        // Posting under the same ID replaces any intrusion notification already shown.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
