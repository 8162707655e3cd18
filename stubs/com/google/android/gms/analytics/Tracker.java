package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics SDK (not served here): a tracker that sends nothing.
 */
public class Tracker {

    public void send(Map<String, String> params) {
    }
}
