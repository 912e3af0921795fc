package com.callero.luck.b;

/** Short names for server paths; each points at an ApiUrls constant. */
public class n {
    public static final String k = ApiUrls.CARD_LIST;
    public static final String W = ApiUrls.PERSON_LIST;
    public static final String v = ApiUrls.UPLOAD_PHOTO;
    public static final String aF = ApiUrls.CHECK_NICKNAME;
    public static final String t = ApiUrls.COMPLETE_INFO;
}
