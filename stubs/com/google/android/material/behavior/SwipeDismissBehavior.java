package com.google.android.material.behavior;

/**
 * Stand-in for the material library's SwipeDismissBehavior (an AAR, not served here): the
 * setters that AppHelpers calls.
 */
public class SwipeDismissBehavior {

    /** Where a swipe starts to fade the view, as a fraction of its width. */
    private float alphaStartSwipeDistance;
    /** Where the view is fully faded, as a fraction of its width. */
    private float alphaEndSwipeDistance;
    private int swipeDirection;

    public void setStartAlphaSwipeDistance(float fraction) {
        alphaStartSwipeDistance = clamp(fraction);
    }

    public void setEndAlphaSwipeDistance(float fraction) {
        alphaEndSwipeDistance = clamp(fraction);
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    /** Clamps a fraction to 0..1. */
    private static float clamp(float value) {
        return Math.min(Math.max(0f, value), 1f);
    }
}
