package com.milatra.thirdeye.cupboard.model;

/**
 * One photo of an intruder, stored by cupboard.
 */
public class Intruder {
    public Long _id;
    public String intruderImgPath;
}
