/*
 * Drives the splash screen, the intro and the device admin receiver under Robolectric and checks
 * where each one leads. Splash tests build the activity, advance the main looper two seconds and
 * read the next started intent. Billing outcomes are set through static fields of BillingClient,
 * which tearDown clears so they do not leak into later tests. The intro tests click through its
 * buttons and answer the admin request through the shadow activity.
 */
package com.milatra.thirdeye;

import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.milatra.thirdeye.activities.AppIntroActivity;
import com.milatra.thirdeye.activities.MainActivity;
import com.milatra.thirdeye.activities.SplashScreenActivity;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.monetization.SplashBillingListener;

import static com.milatra.thirdeye.TestSupport.app;
import static com.milatra.thirdeye.TestSupport.idle;
import static com.milatra.thirdeye.TestSupport.nextStartedActivity;
import static com.milatra.thirdeye.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen, the first start's intro and the device admin. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Each test gets a fresh application, but static fields keep their values, so they are
        // reset here.
        TestSupport.resetStatics();
    }

    private Intent launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Two seconds of fake time must cover whatever the splash posts with a delay; if it is too
        // short, nextStartedActivity gives null and the callers fail on getComponent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStartedActivity();
    }

    @Test
    public void firstStartOpensTheIntroAndLaterStartsTheMainScreen() {
        assertEquals(AppIntroActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(prefs().getBoolean("firstStart", true));

        // The first launch stored firstStart as false, which is what sends this second launch to
        // the main screen.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aBillingAnswerOtherThanOkGoesStraightOnWithoutAskingWhatIsOwned() {
        // Marks remove_ads as owned, so the test can show that a non-OK answer never reaches the
        // owned-items check.
        com.android.billingclient.api.BillingClient.ownedSkus.add("remove_ads");
        // Built without setup, so the fields the listener uses are set by hand before the listener
        // is called directly.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).get();
        splash.sharedPreferences = prefs();
        splash.billingManager = new com.android.billingclient.api.BillingClient();

        // Result code 3 serves as an answer other than OK, as the test's name says.
        new SplashBillingListener(splash).onBillingSetupFinished(new BillingResult(3));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(AppIntroActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("general_fragment_remove_ads_key", false));
    }

    @Test
    public void anOwnedRemoveAdsItemIsStoredBeforeTheNextScreen() {
        com.android.billingclient.api.BillingClient.ownedSkus.add("remove_ads");
        // The flag must already be stored by the time launch() returns with the next screen's
        // intent.
        launch();
        assertTrue(prefs().getBoolean("general_fragment_remove_ads_key", false));
    }

    @Test
    public void introEndsWithThePromptWhosePositiveAnswerAsksForTheDeviceAdmin() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        // Two taps on next reach the end of the intro; idle lets each page change finish before
        // the next tap.
        intro.findViewById(R.id.intro_next_button).performClick();
        idle();
        intro.findViewById(R.id.intro_next_button).performClick();
        idle();

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The admin request is started for a result, so it lands in the activity's result queue,
        // not the application's started list.
        ShadowActivity.IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(intro.deviceAdminRequestCode, request.requestCode);
        assertEquals(new ComponentName(app(), ThirdEyeDeviceAdminReceivers.class),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Feeding RESULT_OK back runs the intro's result handling, which must open the main screen
        // and finish the intro.
        shadowOf(intro).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skippingTheIntroOpensTheMainScreenWithoutTheAdmin() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_skip_button).performClick();

        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // A second null check shows no admin request follows a skip.
        assertNull(nextStartedActivity());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void enablingAndDisablingTheAdminFlipsTheStoredFlag() {
        // onReceive is called directly with no broadcast; DeviceAdminReceiver dispatches on the
        // action to onEnabled or onDisabled.
        ThirdEyeDeviceAdminReceivers receiver = new ThirdEyeDeviceAdminReceivers();
        receiver.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertTrue(prefs().getBoolean("deviceAdminActive", false));

        receiver.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertFalse(prefs().getBoolean("deviceAdminActive", true));
    }
}
