/*
 * Handles native banner ad events for the settings screen. When an ad loads, inflateAd binds it
 * into a new ad unit inside the settings container. On a load error the container is hidden and a
 * flag from default shared preferences picks the next step. If the in-house banner was clicked
 * before, the activity loads its fallback banner ad. Otherwise the in-house banner is shown with a
 * SettingsInstallClickListener.
 */
package app.monetization;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public final class SettingsAdListener implements NativeAdListener {
    public final SettingsActivity activity;

    public SettingsAdListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaDownloaded(final Ad ad) {
        Log.e(SettingsAdListener.class.getSimpleName(), "Native ad finished downloading all assets.");
    }

    @Override
    public final void onAdClicked(final Ad ad) {
        Log.d(SettingsAdListener.class.getSimpleName(), "Native ad clicked!");
    }

    @Override
    public final void onAdLoaded(final Ad ad) {
        Log.d(SettingsAdListener.class.getSimpleName(), "Native ad is loaded and ready to be displayed!");
        // Only the activity's current ad is handled, so stale callbacks are ignored.
        // unregisterView clears any earlier binding before inflateAd builds a new one.
        if (activity.nativeBannerAd != null && activity.nativeBannerAd == ad) {
            activity.nativeBannerAd.unregisterView();
            inflateAd(activity.nativeBannerAd);
        }
    }

    @Override
    public final void onError(final Ad ad, AdError adError) {
        Log.e(SettingsAdListener.class.getSimpleName(), "Native ad failed to load: " + adError.getErrorMessage());
        activity.nativeAdLayout.setVisibility(View.GONE);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        // SettingsInstallClickListener sets this flag to true. After that, errors go to the
        // fallback banner instead of the in-house one.
        final boolean isInHouseAdClicked = sharedPreferences.getBoolean("Is_In_House_Ads_Clicked", false);
        if (isInHouseAdClicked) {
            activity.loadFallbackBannerAd();
        } else {
            activity.inHouseBannerAd.setVisibility(View.VISIBLE);
            final Button button = activity.inHouseBannerAd.findViewById(R.id.in_house_banner_ad_install_button);
            // Every error installs a new listener and replaces any earlier one.
            button.setOnClickListener(new SettingsInstallClickListener(activity));
        }
    }

    @Override
    public final void onLoggingImpression(final Ad ad) {
        Log.d(SettingsAdListener.class.getSimpleName(), "Native ad impression logged!");
    }

    private void inflateAd(final NativeBannerAd nativeBannerAd) {
        // Stores the container in the activity, and onError hides it through this field.
        activity.nativeAdLayout = activity.findViewById(R.id.settings_activity_native_banner_ad);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false so the container supplies layout params, and the view is added on
        // the next line.
        activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adView);
        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = activity.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, activity.nativeAdLayout);
        // Clearing first keeps a single AdChoices icon at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = activity.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = activity.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's layout space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable. The media view shows the ad
        // icon.
        nativeBannerAd.registerViewForInteraction(activity.adView, nativeAdIconView, clickableViews);
    }
}
