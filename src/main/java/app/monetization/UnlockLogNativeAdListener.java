/*
 * Runs the native banner ad on UnlockLogActivity, reading and setting the activity's
 * nativeBannerAd, nativeAdLayout, adView and inHouseAdView fields. On load, it inflates the banner
 * layout into the activity's container and binds the ad's text, icon and choices view. On failure,
 * it hides that container and shows either the fallback banner or the in-house banner, depending
 * on the flag written by InHouseAdClickListener. The remaining callbacks only log.
 */
package app.monetization;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.UnlockLogActivity;

import java.util.ArrayList;

public final class UnlockLogNativeAdListener implements NativeAdListener {

    public final UnlockLogActivity activity;

    public UnlockLogNativeAdListener(UnlockLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(activity.tag, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.tag, "Native ad failed to load: " + adError.getErrorMessage());
        // GONE, so the failed ad takes no space in the layout.
        activity.nativeAdLayout.setVisibility(View.GONE);

        // InHouseAdClickListener sets this key after a click. Once it is set, the fallback banner
        // loads instead of wiring the install button again.
        boolean isInHouseAdClicked = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getBoolean("Is_In_House_Ads_Clicked", false);
        if (isInHouseAdClicked){
            activity.loadFallbackBannerAd();
        } else{
            // No in-house click recorded yet: show the in-house view and attach a click listener
            // to its install button. Each error attaches a fresh listener.
            activity.inHouseAdView.setVisibility(View.VISIBLE);
            Button inHouseAdInstallButton = activity.inHouseAdView.findViewById(R.id.in_house_banner_ad_install_button);
            inHouseAdInstallButton.setOnClickListener(new InHouseAdClickListener(activity));
       }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(activity.tag, "Native ad is loaded and ready to be displayed!");
        NativeBannerAd nativeBannerAd = activity.nativeBannerAd;
        // Only show the ad this activity is currently holding
        if (nativeBannerAd == null || nativeBannerAd != ad)
            return;

        // Drops any earlier view registration on this ad before binding it to the newly inflated
        // views.
        nativeBannerAd.unregisterView();
        activity.nativeAdLayout = activity.findViewById(R.id.unlock_log_activity_main_screen_native_banner_ad);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching, with the parent passed only for layout parameters, then
        // added explicitly. The result is also stored in activity.adView, which the lookups below
        // use.
        LinearLayout adView = activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(adView);

        ViewGroup adChoicesContainer = activity.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, activity.nativeAdLayout);
        // Clearing first keeps exactly one choices view in the container when the ad is bound
        // again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = activity.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = activity.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row doesn't shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is registered as clickable. The icon view is passed
        // separately as the ad's icon.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(activity.adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(activity.tag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(activity.tag, "Native ad impression logged!");
    }
}
