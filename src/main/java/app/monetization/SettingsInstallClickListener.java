/*
 * When the settings screen's in-house banner install button is tapped, opens a fixed app's store
 * page and then records the tap in default shared preferences. The referrer is a single query
 * parameter carrying UTM tags, so its separators are encoded once and its values twice. For
 * example, %2520 decodes to %20 and then to a space. SettingsAdListener reads the flag on later
 * errors and tries the fallback banner instead.
 */
package app.monetization;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.milatra.thirdeye.activities.SettingsActivity;

public final class SettingsInstallClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsInstallClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The market: link needs a store app. If none exists, ActivityNotFoundException leads to
        // the same page as an https link, which a browser can open.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.example.ultrapushups" +
                            "&referrer=" + "utm_source%3D" + "Third%2520Eye" + "%26utm_medium%3D" +
                            "Third%2520Eye" + "%26utm_term%3D" + "Third%2520Eye" + "%26utm_content%3D" +
                            "Third%2520Eye%2520In-App%2520Banner" + "%26utm_campaign%3D" +
                            "Third%2520Eye%2520In-App%2520Ad")));
        } catch (final ActivityNotFoundException e) {
            // NO PlayStore app. Launch Browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play" +
                    ".google.com/store/apps/details?id=" + "com.example.ultrapushups" +
                    "&referrer=" + "utm_source%3D" + "Third%2520Eye" + "%26utm_medium%3D" +
                    "Third%2520Eye" + "%26utm_term%3D" + "Third%2520Eye" + "%26utm_content%3D" +
                    "Third%2520Eye%2520In-App%2520Banner" + "%26utm_campaign%3D" +
                    "Third%2520Eye%2520In-App%2520Ad")));
        }
        // Set after either launch path. apply() saves it asynchronously.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("Is_In_House_Ads_Clicked", true);
        sharedPreferencesEditor.apply();
    }
}
