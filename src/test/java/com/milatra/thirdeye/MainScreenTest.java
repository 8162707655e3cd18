/*
 * Tests the main screen through Robolectric, with helpers that DetectionTest and
 * IntruderGalleryTest reuse. startMain builds, shows and idles MainActivity, and generalList takes
 * the ListView of the fragment in the main container. rows flattens each row's texts into one
 * bar-separated string, and clickRow clicks the first row containing a title. The tests cover the
 * General tab summaries and the detection switch with its disclosure and admin request. They also
 * cover the unlock log and settings entries, the remove-ads purchase through a static purchase
 * response, the in-house and fallback banners, and the hint shown only once.
 */
package com.milatra.thirdeye;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient;
import com.facebook.ads.AdView;
import com.milatra.thirdeye.activities.HintGifActivity;
import com.milatra.thirdeye.activities.MainActivity;
import com.milatra.thirdeye.activities.SettingsActivity;
import com.milatra.thirdeye.activities.UnlockLogActivity;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;
import com.milatra.thirdeye.services.ScreenLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.milatra.thirdeye.TestSupport.app;
import static com.milatra.thirdeye.TestSupport.idle;
import static com.milatra.thirdeye.TestSupport.nextStartedActivity;
import static com.milatra.thirdeye.TestSupport.prefs;
import static com.milatra.thirdeye.TestSupport.startedActivities;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the General tab, the remove-ads purchase, the banner ads and the hint. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String REMOVE_ADS_KEY = "general_fragment_remove_ads_key";

    @After
    public void tearDown() {
        TestSupport.resetStatics();
    }

    static MainActivity startMain() {
        // setup runs the activity through resume, visible shows its window, and idle runs the work
        // posted while it started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    static ListView generalList(Activity main) {
        // Holds only while the General fragment is the one in the container.
        return (ListView) main.getFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
    }

    /** Each row's texts, as the General tab shows them. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds every row anew, so rows that are off screen
            // are read too.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each text ends in a bar: a row with title Remove ads and summary S gives Remove
            // ads|S|.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Children are read depth first, in child order, so the title comes before the summary as
        // laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static void clickRow(ListView list, String title) {
        // The first row whose text contains the title is clicked, so a title that also appears
        // inside an earlier row's text would hit that row.
        shadowOf(list).clickFirstItemContainingText(title);
        idle();
    }

    @Test
    public void generalTabShowsThePreferencesAndStoresTheFirstUnlockTime() {
        MainActivity main = startMain();

        List<String> rows = rows(generalList(main));
        // Six rows while ads are on; after the purchase two go, leaving four.
        assertEquals(6, rows.size());
        assertTrue(rows.get(1).contains("A photo is taken at the first wrong attempt"));
        assertTrue(rows.get(2).contains("No earlier unlock recorded yet"));
        assertTrue(rows.get(4).startsWith("Remove ads"));
        assertTrue(rows.get(5).startsWith("More apps"));
        // The first call replaces the never-set marker with now.
        assertNotEquals("26/11/14 00:00 am", prefs().getString("Previous Unlock Time", "26/11/14 00:00 am"));
        // The camera, which the photo needs, is asked for.
        Intent permissionRequest = startedActivities().get(0);
        // The extra is the platform's list of requested permission names; the camera is its first
        // entry.
        assertEquals(Manifest.permission.CAMERA,
                permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    @Test
    public void attemptsSummaryFollowsTheChoiceForOneAndForMore() {
        ListView list = generalList(startMain());

        clickRow(list, "Wrong attempts");
        // Choice 2 stores the string 3, so the third entry stands for three attempts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("3", prefs().getString("general_fragment_number_of_attempts_key", null));
        assertTrue(rows(list).get(1).contains("A photo is taken after 3 wrong attempts"));

        clickRow(list, "Wrong attempts");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choice 0 brings back the wording for a single attempt.
        idle();
        assertTrue(rows(list).get(1).contains("A photo is taken at the first wrong attempt"));
    }

    @Test
    public void unlockTimeSummaryShowsTheUnlockBeforeTheLastOne() {
        // Previous Unlock Time holds the latest unlock and Last Unlock Time For General Fragment
        // the one before it; the summary shows the latter.
        prefs().edit().putString("Previous Unlock Time", "02/03/2026 10:15 AM")
                .putString("Last Unlock Time For General Fragment", "01/03/2026 09:40 PM").commit();

        assertTrue(rows(generalList(startMain())).get(2).contains("Unlocked on 01/03/2026 09:40 PM"));
    }

    @Test
    public void switchOnShowsTheDisclosureThenTheAdminScreenWhoseAnswerStartsOrStopsTheService() {
        MainActivity main = startMain();
        clickRow(generalList(main), "Intruder detection");

        AlertDialog disclosure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(disclosure).getMessage().toString().startsWith("This app uses the device administrator"));
        disclosure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The admin screen is started with request code 1002, and its result arrives under that
        // code.
        assertEquals(1002, request.requestCode);

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());

        // A cancelled result stops the service and sets the switch preference back to false.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("general_fragment_intruder_detection_switch_key", true));
    }

    @Test
    public void switchOffRemovesTheAdmin() {
        ComponentName admin = new ComponentName(app(), ThirdEyeDeviceAdminReceivers.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(devicePolicyManager).setActiveAdmin(admin);
        // Both the platform admin and the stored flag are set, so startMain treats detection as
        // on.
        prefs().edit().putBoolean("deviceAdminActive", true).commit();

        MainActivity main = startMain();
        // The admin is on, so the service runs.
        assertEquals(ScreenLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        clickRow(generalList(main), "Intruder detection");

        // Switching off removes the admin directly, with no dialog in between.
        assertFalse(devicePolicyManager.isAdminActive(admin));
    }

    @Test
    public void unlockLogEntryOpensTheLogAndSettingsItemOpensTheSettings() {
        MainActivity main = startMain();
        // Discards the activity started at launch, so the next poll returns the one the click
        // starts.
        nextStartedActivity();

        clickRow(generalList(main), "Unlock log");
        assertEquals(UnlockLogActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsBuysOnlyThroughATestsOwnCallThenHidesTheEntriesAndTheAds() {
        MainActivity main = startMain();
        clickRow(generalList(main), "Remove ads");
        // Without a response set by the test, the click records no purchase.
        assertFalse(prefs().getBoolean(REMOVE_ADS_KEY, false));

        // A static response set by the test makes the next purchase succeed.
        BillingClient.purchaseResponse = BillingResult.OK;
        clickRow(generalList(main), "Remove ads");
        assertTrue(prefs().getBoolean(REMOVE_ADS_KEY, false));

        MainActivity later = startMain();
        List<String> rows = rows(generalList(later));
        assertEquals(4, rows.size());
        assertFalse(rows.toString().contains("Remove ads"));
        // A new main screen reads the stored purchase and loads no ad views.
        assertNull(later.nativeBannerAd);
        assertEquals(View.GONE, later.inHouseBannerAd.getVisibility());

        shadowOf(later).clickMenuItem(R.id.consume_purchase);
        // consume_purchase clears the stored purchase.
        assertFalse(prefs().getBoolean(REMOVE_ADS_KEY, true));
    }

    @Test
    public void inHouseBannerShowsOnTheAdErrorAndAfterItsTapTheFallbackBannerTakesTheSlot() {
        MainActivity main = startMain();
        assertEquals(View.GONE, main.nativeAdLayout.getVisibility());
        // With the native ad failing, the in-house banner is shown instead.
        assertEquals(View.VISIBLE, main.inHouseBannerAd.getVisibility());
        nextStartedActivity();

        main.inHouseBannerAd.findViewById(R.id.in_house_banner_ad_install_button).performClick();
        // The install button opens the store through a market details URI.
        assertTrue(nextStartedActivity().getData().toString().startsWith("market://details?id="));

        MainActivity later = startMain();
        assertEquals(View.GONE, later.inHouseBannerAd.getVisibility());
        assertEquals(View.VISIBLE, later.nativeAdLayout.getVisibility());
        // After the banner's tap, the next main screen puts an AdView into the ad slot.
        assertTrue(later.nativeAdLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void hintOpensOnlyTheFirstTime() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds of main-looper time run the delayed hint launch.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(startedActivities().toString().contains(HintGifActivity.class.getSimpleName()));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first launch is remembered, so a second one starts no hint.
        assertFalse(startedActivities().toString().contains(HintGifActivity.class.getSimpleName()));
    }
}
