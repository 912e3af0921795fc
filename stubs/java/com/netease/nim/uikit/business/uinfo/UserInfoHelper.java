// Stand-in for the NIM UIKit's UserInfoHelper: the stand-in has no user-info provider, so the display name is the account.
package com.netease.nim.uikit.business.uinfo;

public class UserInfoHelper {
    public static String getUserDisplayName(String account) {
        return account;
    }
}
