/*
 * Runs the detection flow end to end under Robolectric, with setUp registering a front camera.
 * turnDetectionOn walks the General tab's switch, the disclosure dialog, the admin request and its
 * result. It then creates ScreenLockService from the start intent this produces. wrongAttempt
 * feeds a password-failed broadcast to the admin receiver and passes any service start the
 * receiver asks for to that same service. The tests check the stored Intruder rows, the photo
 * file, the unlock log and notification 1234 after a USER_PRESENT broadcast, while tearDown clears
 * statics and camera info so neither carries into the next test.
 */
package com.milatra.thirdeye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;

import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;
import com.milatra.thirdeye.activities.MainActivity;
import com.milatra.thirdeye.activities.SettingsActivity;
import com.milatra.thirdeye.cupboard.model.Intruder;
import com.milatra.thirdeye.cupboard.model.UnlockLog;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;
import com.milatra.thirdeye.services.ScreenLockService;
import com.milatra.thirdeye.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

import app.intruder.gallery.IntruderGalleryFragment;

import static com.milatra.thirdeye.TestSupport.app;
import static com.milatra.thirdeye.TestSupport.idle;
import static com.milatra.thirdeye.TestSupport.prefs;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wrong attempts, the intruder's photo, the unlock log and the intrusion notification. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

    /**
     * One receiver instance takes every callback; its wrong-attempt counter is static, and the
     * tests read it directly.
     */
    private final ThirdEyeDeviceAdminReceivers admin = new ThirdEyeDeviceAdminReceivers();
    /**
     * Set by turnDetectionOn; wrongAttempt calls into it, so each test turns detection on before
     * its first wrong attempt.
     */
    private ScreenLockService service;

    @Before
    public void setUp() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is made front facing; the shadow camera lists no camera unless one is
        // added.
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() {
        TestSupport.resetStatics();
        ShadowCamera.clearCameraInfo();
    }

    /** Turns detection on from the General tab, answering for Android as the user allows it. */
    private MainActivity turnDetectionOn() {
        MainActivity main = MainScreenTest.startMain();
        MainScreenTest.clickRow(MainScreenTest.generalList(main), "Intruder detection");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The ACTION_ADD_DEVICE_ADMIN request started by the disclosure's positive button; its
        // intent is handed back with the result below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The admin is reported enabled before the screen's result arrives, so the
        // deviceAdminActive flag the tests check is already stored.
        admin.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The service start that RESULT_OK triggers is built, created and started with start id 1.
        service = Robolectric.buildService(ScreenLockService.class, shadowOf(app()).getNextStartedService())
                .create().startCommand(0, 1).get();
        return main;
    }

    /** A wrong unlock code: the admin's callback, then the service start that it asks for. */
    private void wrongAttempt() {
        admin.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
        Intent started = shadowOf(app()).getNextStartedService();
        // Guards the case where the receiver started no service for this attempt.
        if (started != null) {
            service.onStartCommand(started, 0, 2);
        }
    }

    private void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    /** The intrusion notification, or null. */
    private Notification intrusionNotification() {
        // The intrusion notification is posted under id 1234.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
    }

    private static List<Intruder> intruders() {
        return cupboard().withDatabase(ThirdEye.getInstance().db).query(Intruder.class).list();
    }

    @Test
    public void aWrongAttemptIsPhotographedAndTheNextUnlockTellsOfIt() {
        MainActivity main = turnDetectionOn();
        assertTrue(prefs().getBoolean("deviceAdminActive", false));

        wrongAttempt();
        List<Intruder> intruders = intruders();
        assertEquals(1, intruders.size());
        // The photo lies in the app-private Third Eye folder, and its row id is remembered as
        // lastStoredIntruderID.
        File photo = new File(intruders.get(0).intruderImgPath);
        assertEquals(new File(app().getFilesDir(), "Third Eye"), photo.getParentFile());
        assertTrue(photo.exists());
        assertEquals((long) intruders.get(0)._id, prefs().getLong("lastStoredIntruderID", 0));
        assertEquals(1, ThirdEye.getInstance().intrusionAttempts);

        main.findViewById(R.id.main_tab_intruders).performClick();
        idle();
        IntruderGalleryFragment gallery = (IntruderGalleryFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The gallery lists from the same folder, so the new photo is its first item.
        assertEquals(photo.getPath(), gallery.adapter.items.get(0).path);

        // Unlocking logs the unlock, resets the wrong-attempt counter and posts the notification
        // that counts the attempts.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(1, cupboard().withDatabase(ThirdEye.getInstance().db).query(UnlockLog.class).list().size());
        assertEquals(0, ThirdEyeDeviceAdminReceivers.numberOfWrongAttempts);
        Notification notification = intrusionNotification();
        assertEquals("1 intrusion attempts", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped in the pending intent, so its target can be
        // checked without sending it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntruderDetailsActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildActivity(IntruderDetailsActivity.class, opened).setup();
        assertEquals("file:///" + photo.getPath(), Constants.IMAGES[0]);
        assertEquals(0, ThirdEye.getInstance().intrusionAttempts);

        // The General tab shows the unlock before this one.
        String previous = prefs().getString("Last Unlock Time For General Fragment", "");
        main.findViewById(R.id.main_tab_general).performClick();
        idle();
        ListView general = MainScreenTest.generalList(main);
        assertTrue(MainScreenTest.rows(general).get(2).contains("Unlocked on " + previous));
        // A value such as 01/03/2026 09:40 PM matches: two-digit day and month, four-digit year,
        // the time, a space and a suffix.
        assertTrue(previous.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d .+"));
    }

    @Test
    public void fewerWrongAttemptsThanConfiguredTakeNoPhoto() {
        // The threshold is stored as the string 3, as the attempts list stores it; the first two
        // attempts stay below it.
        prefs().edit().putString("general_fragment_number_of_attempts_key", "3").commit();
        turnDetectionOn();

        wrongAttempt();
        wrongAttempt();
        assertEquals(0, intruders().size());
        wrongAttempt();
        assertEquals(1, intruders().size());
    }

    @Test
    public void theNotificationCountsThePhotosAndOpensTheNewest() {
        turnDetectionOn();
        wrongAttempt();
        wrongAttempt();

        broadcast(Intent.ACTION_USER_PRESENT);

        Notification notification = intrusionNotification();
        assertEquals("2 intrusion attempts", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("Notification", opened.getStringExtra("Test"));
        assertEquals(2, opened.getIntExtra("WrongAttempts", 0));
        List<Intruder> intruders = intruders();
        // IMAGES is newest first, so the second stored row becomes index 0 and the first row index
        // 1.
        assertEquals("file:///" + intruders.get(1).intruderImgPath, Constants.IMAGES[0]);
        assertEquals("file:///" + intruders.get(0).intruderImgPath, Constants.IMAGES[1]);
    }

    @Test
    public void usageTimeRunsFromTheUnlockToTheScreenOff() throws InterruptedException {
        turnDetectionOn();

        broadcast(Intent.ACTION_USER_PRESENT);
        // The 30 ms sleep sets a lower bound the usage time must reach; the 10 s ceiling keeps it
        // to a plausible range of milliseconds.
        Thread.sleep(30);
        broadcast(Intent.ACTION_SCREEN_OFF);

        UnlockLog unlock = cupboard().withDatabase(ThirdEye.getInstance().db).query(UnlockLog.class).get();
        assertTrue(unlock.usageTime >= 30 && unlock.usageTime < 10_000);
        // unlockTime is epoch milliseconds, so it lies within seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() - unlock.unlockTime) < 10_000);
    }

    @Test
    public void withTheSettingOffNoNotificationIsPostedAndTheCountIsCleared() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView settingsList = (ListView) settings.getFragmentManager().findFragmentById(R.id.settings_container).getView();
        // One click turns the notification setting off; it is a shared preference, so the main
        // screen opened next reads it.
        MainScreenTest.clickRow(settingsList, "Intrusion notification");
        turnDetectionOn();
        wrongAttempt();

        broadcast(Intent.ACTION_USER_PRESENT);

        assertNull(intrusionNotification());
        // Even with no notification posted, both the attempt count and the wrong-attempt counter
        // are cleared.
        assertEquals(0, ThirdEye.getInstance().intrusionAttempts);
        assertEquals(0, ThirdEyeDeviceAdminReceivers.numberOfWrongAttempts);
    }
}
