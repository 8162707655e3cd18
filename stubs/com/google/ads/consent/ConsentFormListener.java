package com.google.ads.consent;

/**
 * Stand-in for the consent SDK: the callbacks of the consent form.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String reason) {
    }
}
