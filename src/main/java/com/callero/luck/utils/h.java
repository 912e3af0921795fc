package com.callero.luck.utils;

public class h {

    public static String b(String s) {
        return EncryptUtils.sign(s);
    }
}
