// Part of the stand-in for the app's API server (see StubServer).
package com.callero.luck.stubserver;

/** A user the stub server holds: account data, plus the profile sent as the login reply's userinfo. */
class User {
    /** The profile (JSON keys = field names, as LoginResponse.UserinfoBean reads them). */
    static class Info {
        String icon = "";
        String nickname = "";
        String sex = "";
        String isok = "0";
        String isbind = "0";
        String isauth = "0";
        String isvip = "0";
        String vipexpired = "";
        int level;
        int age;
        int chat;
        int goddesability;
        String secretphoto = "0";
        String secretvideo = "0";
        String vorates = "5";
        String vostatus = "0";
        String virates = "10";
        String vistatus = "0";
        String chatstatus = "0";
        String chatforbid = "";
        String point = "0";
        String goddess = "0";
        String goddessval = "0";
        String goddesstatus = "0";
        String income = "0";
    }

    final String userid;
    String phone = "";
    String upwd = "";
    String openid = "";
    String openidtype = "";
    String udid = "";
    String location = "";
    String lnglat = "";
    String token = "";
    String imToken = "";
    String unicode = "";
    /** Coins, spent on gifts. */
    float money;
    /** Commission earned (EarnMoneyActivity2 shows it). */
    float income;
    String sign = "";
    /** Userids of those who opened this user's page, latest first. */
    final java.util.List<String> visitors = new java.util.ArrayList<>();
    final Info info = new Info();

    User(String userid) {
        this.userid = userid;
    }
}
