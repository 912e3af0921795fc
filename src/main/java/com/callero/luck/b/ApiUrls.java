/*
 * Holds the server paths as relative strings with no leading slash; f.h joins each one to the
 * saved host, or to the base URL resource. Most paths have two segments, and the first segment
 * groups related calls, such as code, user, follow, hello, person, photo, pay, check, discover and
 * video.
 */
package com.callero.luck.b;

/** Server paths, relative to the base URL (resolved by f.h). */
public class ApiUrls {
    /**
     * When the saved host ends in "/", f.h trims that slash and adds one before the path, so a
     * path here is always joined by exactly one slash; a leading slash here would also be kept as
     * a single one.
     */
    public static final String CHECK_CODE_1 = "code/regist";
    public static final String CHECK_CODE_2 = "code/findpsw";
    public static final String CHECK_CODE_3 = "code/bind";
    public static final String LOGIN = "user/login";
    public static final String OPENID_LOGIN = "user/openidlogin";
    public static final String REGIST = "user/regist";
    public static final String FIND_PSW = "user/findpsw";
    public static final String GIFT_WALL = "system/giftwall";
    public static final String FOLLOW = "follow/add";
    public static final String CANCEL_FOLLOW = "follow/cancel";
    public static final String FOLLOW_LIST = "follow/list";
    public static final String FANS_LIST = "follow/fans";
    public static final String USER_INFO = "user/info";
    public static final String OTHER_INFO = "user/other";
    public static final String NOTICE = "system/notice";
    public static final String HELLO_COUNT = "hello/count";
    public static final String HELLO_LIST = "hello/list";
    public static final String HELLO_SEND = "hello/send";
    public static final String RANKING = "ranking/list";
    public static final String RECHARGE_LIST = "pay/rechargelist";
    public static final String CHAT_HI = "chat/hiwords";
    public static final String CARD_LIST = "person/cardlist";
    public static final String PERSON_LIST = "person/list";
    public static final String UPLOAD_PHOTO = "photo/upload";
    public static final String PHOTO_LIST = "photo/list";
    public static final String PHOTO_DELETE = "photo/delete";
    public static final String PHOTO_PRIVATE = "photo/private";
    public static final String CHECK_NICKNAME = "user/checknickname";
    public static final String COMPLETE_INFO = "user/completeinfo";
    public static final String CHECK_TEXT = "check/text";
    public static final String CHECK_IMAGE = "check/image";
    public static final String SEND_GIFT = "gift/send";
    public static final String REAL_AUTH = "user/realauth";
    public static final String HOME_PUSH = "person/push";
    public static final String PERSON_INFO = "person/info";
    public static final String VISITORS = "person/visitors";
    public static final String EDIT_INFO = "user/editinfo";
    public static final String VIP_LIST = "pay/viplist";
    public static final String EARN = "user/earn";
    public static final String DISCOVER_CARDS = "discover/cards";
    public static final String DISCOVER_PEOPLE = "discover/people";
    public static final String VIDEO_LIST = "video/list";
    /**
     * These are compile-time constant strings, so the compiler copies each value into the code
     * that uses it. A changed value only takes effect in classes that are recompiled.
     */
    public static final String PUBLISH = "dynamic/publish";
}
