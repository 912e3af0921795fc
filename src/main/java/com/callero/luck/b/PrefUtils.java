/*
 * Thin wrappers over SpUtils' string store, plus two key names; get returns "" rather than null
 * when the key is missing.
 */
package com.callero.luck.b;

/** Short names for SpUtils. */
public class PrefUtils {

    public static final String KEY_PERSON_LIST = "key_person_list";
    public static final String KEY_VIDEO_LIST = "key_video_list";

    public static String get(String key) {
        return SpUtils.getString(key);
    }

    public static void put(String key, String value) {
        SpUtils.putString(key, value);
    }
}
