package com.facebook.ads;

/**
 * Stand-in for the ads SDK (ads are not served here): an ad unit.
 */
public interface Ad {
}
