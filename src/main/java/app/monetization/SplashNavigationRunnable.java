/*
 * Leaves the splash screen for the intro screen and marks that the first start has happened.
 */
package app.monetization;

import android.content.Intent;
import android.content.SharedPreferences;

import com.milatra.thirdeye.activities.AppIntroActivity;
import com.milatra.thirdeye.activities.SplashScreenActivity;

public final class SplashNavigationRunnable implements Runnable {
    public final SplashScreenActivity activity;

    public SplashNavigationRunnable(final SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent i = new Intent(activity, AppIntroActivity.class);
        activity.startActivity(i);

        // Set to false only after the intro screen is launched. apply() saves it asynchronously,
        // so a later start sees the flag as false.
        SharedPreferences.Editor e = activity.sharedPreferences.edit();
        e.putBoolean("firstStart", false);
        e.apply();
    }
}
