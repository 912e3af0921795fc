/*
 * Two more short names for SpUtils.getString: a falls back to "", and b falls back to the given
 * default.
 */
package com.callero.luck.b;

/** Short names for SpUtils. */
public class l {

    public static String a(String key) {
        return SpUtils.getString(key, "");
    }

    public static String b(String key, String def) {
        return SpUtils.getString(key, def);
    }
}
