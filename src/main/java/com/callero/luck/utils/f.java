package com.callero.luck.utils;

public class f {

    public static String b() {
        return TimeUtils.getTime();
    }
}
