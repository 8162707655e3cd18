package com.milatra.thirdeye.cupboard.model;

/**
 * One unlock of the phone, stored by cupboard. Both times are in milliseconds.
 */
public class UnlockLog {
    public Long _id;
    public long unlockTime;
    public long usageTime;
}
