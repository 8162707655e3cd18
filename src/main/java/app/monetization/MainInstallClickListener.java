/*
 * When the main screen's in-house banner install button is tapped, opens a fixed app's store page
 * and then marks the tap in the activity's shared preferences. The referrer is one query parameter
 * holding UTM tags, so its separators are encoded once and its values twice. For example, %2520
 * becomes %20 and then a space. The saved flag makes MainAdListener try the fallback banner on
 * later errors.
 */
package app.monetization;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.milatra.thirdeye.activities.MainActivity;

public final class MainInstallClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainInstallClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tries the market: scheme first. Without a store app, ActivityNotFoundException leads to
        // the https form of the same page, which a browser can open.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.example.ultrapushups" +
                            "&referrer=" + "utm_source%3D" + "Third%2520Eye" + "%26utm_medium%3D" +
                            "Third%2520Eye" + "%26utm_term%3D" + "Third%2520Eye" + "%26utm_content%3D" +
                            "Third%2520Eye%2520In-App%2520Banner" + "%26utm_campaign%3D" +
                            "Third%2520Eye%2520In-App%2520Ad")));
        } catch (final ActivityNotFoundException e) {
            // NO PlayStore app. Launch Browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                            "com.example.ultrapushups" +
                            "&referrer=" + "utm_source%3D" + "Third%2520Eye" + "%26utm_medium%3D" +
                            "Third%2520Eye" + "%26utm_term%3D" + "Third%2520Eye" + "%26utm_content%3D" +
                            "Third%2520Eye%2520In-App%2520Banner" + "%26utm_campaign%3D" +
                            "Third%2520Eye%2520In-App%2520Ad")));
        }
        // Written after either launch path. apply() commits asynchronously.
        SharedPreferences.Editor sharedPreferencesEditor = this.activity.sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("Is_In_House_Ads_Clicked", true);
        sharedPreferencesEditor.apply();
    }
}
