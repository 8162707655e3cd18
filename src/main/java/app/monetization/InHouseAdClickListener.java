/*
 * Handles taps on the in-house banner's install button. It opens the store listing, then records
 * the click in default shared preferences. UnlockLogNativeAdListener.onError reads that flag and
 * loads the fallback banner instead of this one.
 */
package app.monetization;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.milatra.thirdeye.activities.UnlockLogActivity;

public final class InHouseAdClickListener implements View.OnClickListener {

    public final UnlockLogActivity activity;

    public InHouseAdClickListener(UnlockLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try{
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.workoutapp&referrer=utm_source%3DThird%2520Eye%26utm_medium%3DThird%2520Eye%26utm_term%3DThird%2520Eye%26utm_content%3DThird%2520Eye%2520In-App%2520Banner%26utm_campaign%3DThird%2520Eye%2520In-App%2520Ad")));
        }catch(ActivityNotFoundException anfe){
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/details?id=com.example.workoutapp&referrer=utm_source%3DThird%2520Eye%26utm_medium%3DThird%2520Eye%26utm_term%3DThird%2520Eye%26utm_content%3DThird%2520Eye%2520In-App%2520Banner%26utm_campaign%3DThird%2520Eye%2520In-App%2520Ad")));
        }
        // apply() saves asynchronously. The key must match the one read in
        // UnlockLogNativeAdListener.onError.
        SharedPreferences.Editor editor =
               PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
       editor.putBoolean("Is_In_House_Ads_Clicked",true);
       editor.apply();
    }
}
