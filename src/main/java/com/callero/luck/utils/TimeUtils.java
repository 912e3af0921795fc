package com.callero.luck.utils;

public class TimeUtils {

    /** Seconds since the epoch. */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
