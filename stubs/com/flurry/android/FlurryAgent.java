package com.flurry.android;

/**
 * Stand-in for the analytics SDK (not served here): sends nothing.
 */
public class FlurryAgent {

    public static void logEvent(String eventId) {
    }
}
