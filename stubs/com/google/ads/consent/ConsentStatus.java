package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (not served here): the user's answer.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
