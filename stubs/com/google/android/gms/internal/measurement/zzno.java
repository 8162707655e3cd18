package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a measurement library internal that AppHelpers reads: one configuration flag.
 */
public class zzno {

    public static final zzno b = new zzno();

    private long value;

    public zzno c() {
        return this;
    }

    public long t() {
        return value;
    }
}
