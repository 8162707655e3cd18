/*
 * Wraps the consent SDK's ConsentInformation and ConsentForm so the app can ask for ad consent.
 * requestConsentInfoUpdate fetches the consent status for the publisher ID. When the status
 * arrives, it calls showConsentForm without forcing. That call builds a form only for a request
 * located in the EEA, or of unknown location, whose status is still UNKNOWN, while a forced call
 * skips the check. The form is shown only after it has loaded, and every failure is only logged.
 */
package com.milatra.thirdeye.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asks users in the EU for their consent to ads and analytics, through the consent SDK.
 */
public class GDPRUtil {

    private static final String TAG = "GDPRUtil";
    private static final String PUBLISHER_ID = "pub-0000000000000000";
    private static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";

    private final Context context;
    private final ConsentInformation consentInformation;
    /**
     * Kept in a field so the load callback can call show on the same form that load was started
     * on.
     */
    private ConsentForm consentForm;

    public GDPRUtil(Context context) {
        this.context = context;
        consentInformation = ConsentInformation.getInstance(context);
    }

    public boolean isUserFromEuropeanUnion() {
        // Also true when the location is unknown, so a user whose location could not be determined
        // is handled as an EU user.
        return consentInformation.isRequestLocationInEeaOrUnknown();
    }

    public void requestConsentInfoUpdate() {
        consentInformation.requestConsentInfoUpdate(new String[]{PUBLISHER_ID}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Runs after any successful update, whatever the status; showConsentForm itself
                // decides whether a form is needed.
                showConsentForm(false);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                Log.d(TAG, "Consent info not updated: " + reason);
            }
        });
    }

    /**
     * Shows the consent form to a user in the EU who has not answered yet, or to anyone when
     * forced.
     */
    public void showConsentForm(boolean force) {
        // Worked case: with force false, an EEA request and status UNKNOWN, the condition is
        // !(true && true), which is false, so the form is built. With status PERSONALIZED the
        // method returns here.
        if (!force && !(isUserFromEuropeanUnion() && consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN)) {
            return;
        }
        try {
            consentForm = new ConsentForm(context, new URL(PRIVACY_POLICY_URL), new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    consentForm.show();
                }

                @Override
                public void onConsentFormError(String reason) {
                    Log.d(TAG, "Consent form not shown: " + reason);
                }
            });
            // Loading is asynchronous, and show is called only from onConsentFormLoaded, after the
            // load has finished.
            consentForm.load();
        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad privacy policy address", e);
        }
    }
}
