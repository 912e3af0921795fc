/*
 * Holds the system settings of the login reply, with two nested groups: QuietlyBean, with two ints
 * named news and photo, and CheckkeyBean, with a status and the id and key strings under checkkey.
 * There are only getters, so values arrive solely through deserialization, and a missing key
 * leaves null or 0.
 */
package com.callero.luck.bean.response;

/**
 * The "system" settings of the login reply (Gson; JSON keys are the field names).
 */
public class LoginSystemBean {
    private String shield;
    /**
     * SystemInfoManager.saveSystem copies every field here except wxappid and moneyrate, and from
     * checkkey every field except newstatus.
     */
    private String wxappid;
    private String putgift;
    private String putshop;
    /**
     * Null when the reply has no quietly object; saveSystem reads getNews and getPhoto from it
     * without a check.
     */
    private QuietlyBean quietly;
    /**
     * chattime and ordertime are ints: a missing key reads as 0, and a value that is not a number
     * makes parsing fail.
     */
    private int chattime;
    private int ordertime;
    /**
     * Null when the reply has no checkkey object; saveSystem dereferences it directly.
     */
    private CheckkeyBean checkkey;
    private String chattips;
    private String goddesspower;
    private String goddessown;
    private String moneyrate;

    public String getShield() {
        return shield;
    }

    public String getWxappid() {
        return wxappid;
    }

    public String getPutgift() {
        return putgift;
    }

    public String getPutshop() {
        return putshop;
    }

    public QuietlyBean getQuietly() {
        return quietly;
    }

    public int getChattime() {
        return chattime;
    }

    public int getOrdertime() {
        return ordertime;
    }

    public CheckkeyBean getCheckkey() {
        return checkkey;
    }

    public String getChattips() {
        return chattips;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public String getMoneyrate() {
        return moneyrate;
    }

    public static class QuietlyBean {
        private int news;
        private int photo;

        public int getNews() {
            return news;
        }

        public int getPhoto() {
            return photo;
        }
    }

    public static class CheckkeyBean {
        private String status;
        private String secretid;
        private String secretkey;
        private String textid;
        private String imageid;
        private String newstatus;

        public String getStatus() {
            return status;
        }

        public String getSecretid() {
            return secretid;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public String getTextid() {
            return textid;
        }

        public String getImageid() {
            return imageid;
        }

        public String getNewstatus() {
            return newstatus;
        }
    }
}
