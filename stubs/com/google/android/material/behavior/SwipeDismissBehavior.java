package com.google.android.material.behavior;

/**
 * Stand-in for the material library's SwipeDismissBehavior (an AAR, not served here): the
 * fields that AppHelpers sets.
 */
public class SwipeDismissBehavior {

    /** Where a swipe starts to fade the view, as a fraction of its width. */
    public float e;
    /** Where the view is fully faded, as a fraction of its width. */
    public float f;
    /** The swipe direction. */
    public int c;

    /** Clamps a fraction to 0..1. */
    public static float t(float value) {
        return Math.min(Math.max(0f, value), 1f);
    }
}
