/*
 * Fills the app's database with unlock records through Cupboard, then reads each row of
 * UnlockLogActivity straight from its adapter. That checks the date and duration wording under
 * both the 24-hour and 12-hour clock settings. The settings test taps the switch row of the
 * preference list. The banner tests open each screen twice, checking that the in-house banner
 * gives way to the network ad slot once its install button was tapped. The details screen needs an
 * image in the static image store, which tearDown resets.
 */
package com.milatra.thirdeye;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;
import com.milatra.thirdeye.activities.SettingsActivity;
import com.milatra.thirdeye.activities.UnlockLogActivity;
import com.milatra.thirdeye.cupboard.model.UnlockLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import imagegrid.ImageStore;

import static com.milatra.thirdeye.TestSupport.app;
import static com.milatra.thirdeye.TestSupport.idle;
import static com.milatra.thirdeye.TestSupport.nextStartedActivity;
import static com.milatra.thirdeye.TestSupport.prefs;
import static com.milatra.thirdeye.TestSupport.startedActivities;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The unlock log, the settings screen, and the banner ads of the screens besides the main one. */
@RunWith(RobolectricTestRunner.class)
public class UnlockLogAndSettingsTest {

    /**
     * One minute in milliseconds, so 45 * MINUTE is 2,700,000 ms.
     */
    private static final long MINUTE = 60_000;

    @After
    public void tearDown() {
        TestSupport.resetStatics();
    }

    /**
     * Local time daysAgo days back at hour:minute; seconds and milliseconds keep the current
     * clock's values, so at(1, 21, 40) is yesterday at 21:40 plus the present seconds.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * usageTime is in milliseconds, as the expected texts show: 5,400,000 ms reads as 1 h 30 min.
     */
    private static void storeUnlock(long unlockTime, long usageTime) {
        UnlockLog unlock = new UnlockLog();
        unlock.unlockTime = unlockTime;
        unlock.usageTime = usageTime;
        cupboard().withDatabase(ThirdEye.getInstance().db).put(unlock);
    }

    /** The unlock log's rows, newest first: each row's unlock text and usage text. */
    private static List<String> logRows() {
        // A new activity is built on each call, so the rows reflect whatever was stored before the
        // call.
        UnlockLogActivity log = Robolectric.buildActivity(UnlockLogActivity.class).setup().get();
        ListView list = log.findViewById(R.id.unlock_log_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView the adapter builds a fresh row, so texts are read without
            // the list ever being laid out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.unlock_time)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.usage_time)).getText());
        }
        return rows;
    }

    @Test
    public void theLogListsTheUnlocksNewestFirstIn24HourTime() {
        // The system 12/24 setting picks the clock form; "24" gives HH:mm with no AM or PM.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        long older = at(5, 8, 7);
        storeUnlock(older, 5_400_000);
        // 45,000 ms is under a minute, so it must read as less than a minute.
        storeUnlock(at(0, 9, 5), 45_000);
        storeUnlock(at(1, 21, 40), 45 * MINUTE);

        List<String> rows = logRows();

        assertEquals("Unlocked: Today 09:05 / Used for: less than a minute", rows.get(0));
        assertEquals("Unlocked: Yesterday 21:40 / Used for: 45 min", rows.get(1));
        // An unlock older than yesterday shows a full date, formatted the same way here so the
        // expected text follows the machine's default locale.
        assertEquals("Unlocked: " + new SimpleDateFormat("EEE, d MMM yyyy HH:mm").format(older)
                + " / Used for: 1 h 30 min", rows.get(2));
    }

    @Test
    public void twelveHourTimeAddsAmOrPm() {
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
        storeUnlock(at(0, 9, 5), 2 * MINUTE);
        // A usage of 0 ms also reads as less than a minute.
        storeUnlock(at(1, 21, 40), 0);

        List<String> rows = logRows();

        assertEquals("Unlocked: Today 09:05 AM / Used for: 2 min", rows.get(0));
        // 21:40 becomes 09:40 PM in 12-hour form.
        assertEquals("Unlocked: Yesterday 09:40 PM / Used for: less than a minute", rows.get(1));
    }

    @Test
    public void theSettingsSwitchTurnsTheNotificationOffAndOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings fragment's view is the ListView of the preference fragment, so its rows are
        // plain views that rows and clickRow can read and tap.
        ListView list = (ListView) settings.getFragmentManager().findFragmentById(R.id.settings_container).getView();
        assertTrue(MainScreenTest.rows(list).get(0).startsWith("Intrusion notification"));

        // Two taps must bring the stored flag to false and back to true.
        MainScreenTest.clickRow(list, "Intrusion notification");
        assertFalse(prefs().getBoolean("settings_preference_show_intruder_notification_key", true));
        MainScreenTest.clickRow(list, "Intrusion notification");
        assertTrue(prefs().getBoolean("settings_preference_show_intruder_notification_key", false));
    }

    /**
     * Opens the screen twice: the first time the native ad's error shows the in-house banner,
     * whose install button opens the store; after that tap, the fallback banner takes the slot.
     */
    private static void checkInHouseBanner(Class<? extends Activity> screen, int slotId, String store) {
        // Both openings use the same intent, so only stored state from the tap can make the second
        // one differ.
        Intent intent = new Intent(app(), screen);
        Activity first = Robolectric.buildActivity(screen, intent).setup().get();
        // idle runs the work posted during setup, such as the ad callbacks, before visibility is
        // checked.
        idle();
        View inHouse = first.findViewById(R.id.in_house_banner_ad);
        assertEquals(View.GONE, first.findViewById(slotId).getVisibility());
        assertEquals(View.VISIBLE, inHouse.getVisibility());
        // Drains whatever the first opening started, so the next read sees only the store intent.
        startedActivities();

        inHouse.findViewById(R.id.in_house_banner_ad_install_button).performClick();
        // Only the part before the first & is compared, so query parameters after the package id
        // do not matter.
        assertEquals("market://details?id=" + store, nextStartedActivity().getData().toString().split("&")[0]);

        Activity later = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        NativeAdLayout slot = later.findViewById(slotId);
        assertEquals(View.GONE, later.findViewById(R.id.in_house_banner_ad).getVisibility());
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The slot's first child must be the banner AdView itself.
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void unlockLogInHouseBannerBeforeAndAfterItsTap() {
        checkInHouseBanner(UnlockLogActivity.class, R.id.unlock_log_activity_main_screen_native_banner_ad, "com.example.workoutapp");
    }

    @Test
    public void settingsInHouseBannerBeforeAndAfterItsTap() {
        checkInHouseBanner(SettingsActivity.class, R.id.settings_activity_native_banner_ad, "com.example.ultrapushups");
    }

    @Test
    public void intruderDetailsInHouseBannerBeforeAndAfterItsTap() {
        // Gives the details screen one image entry to open on; tearDown empties the store again.
        ImageStore.imageUris = new String[]{"file:///none.jpg"};
        checkInHouseBanner(IntruderDetailsActivity.class, R.id.intruder_details_activity_native_banner_ad, "com.example.ultrapushups");
    }

    @Test
    public void aFailedInterstitialGivesWayToTheSecondPlacementAndBackLeaves() {
        UnlockLogActivity log = Robolectric.buildActivity(UnlockLogActivity.class).setup().get();
        idle();
        // The second placement is loaded without a listener, so its own failure ends there.
        Object interstitial = ReflectionHelpers.getField(log, "interstitialAd");
        // ReflectionHelpers reads private fields by name, so renaming interstitialAd or listener
        // breaks this test at run time, not at compile time.
        assertNull(ReflectionHelpers.getField(interstitial, "listener"));

        log.onBackPressed();
        // Back must still finish the activity after the failed ad.
        assertTrue(log.isFinishing());
    }
}
