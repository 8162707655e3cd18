package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent SDK (its server is not reached here): the form never loads, and
 * says so with onConsentFormError.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    public ConsentForm(Context context, URL privacyUrl, ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onConsentFormError("offline");
    }

    public void show() {
    }
}
