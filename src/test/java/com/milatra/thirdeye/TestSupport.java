package com.milatra.thirdeye;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;
import com.milatra.thirdeye.utils.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import imagegrid.ImageStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's preferences, the looper, and the app's static state. */
final class TestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the condition did not come true");
    }

    static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Drains the activities started so far: the app's own, and system screens. */
    static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            started.add(next);
        }
        return started;
    }

    /** Static state that outlives one test's application. */
    static void resetStatics() {
        BillingClient.ownedSkus.clear();
        BillingClient.purchaseResponse = BillingResult.USER_CANCELED;
        ThirdEyeDeviceAdminReceivers.numberOfWrongAttempts = 0;
        ImageStore.imageUris = new String[0];
        ImageStore.currentPosition = 0;
        Constants.IMAGES = null;
        Constants.IMAGE_POSITION = 0;
    }

    private TestSupport() {
    }
}
