/*
 * Keeps one static mutable flag, isLocked, which starts as false.
 */
package com.milatra.thirdeye.utils.eventbus;

public class SettingsActivityLockedEvent {
    public static boolean isLocked = false;
}
