package com.milatra.thirdeye.utils;

/**
 * The intruder photos that the notification opens, newest first, and the one shown.
 */
public class Constants {
    public static String[] IMAGES;
    public static int IMAGE_POSITION = 0;
}
