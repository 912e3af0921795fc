/*
 * Holds the data of the login reply as fields with getters only, so every value comes from JSON
 * deserialization. A missing key leaves its field null, or 0 for an int. The session's ids and
 * tokens are plain strings. The user's profile sits in the nested UserinfoBean. The system
 * settings, the notice and the tab icons each have their own type.
 */
package com.callero.luck.bean.response;

/** The login reply's data (Gson; JSON keys = field names). */
public class LoginResponse {
    /**
     * Each field name here is the JSON key it is read from, so renaming a field makes the value
     * stay at its default.
     */
    private String userid;
    private String token;
    private String imToken;
    private String unicode;
    private String accid;
    /**
     * Null when the reply has no userinfo object, so read the profile only after checking it.
     */
    private UserinfoBean userinfo;
    /**
     * Null when the reply has no system object; SystemInfoManager.saveSystem takes this type and
     * fails on null.
     */
    private LoginSystemBean system;
    private NoticeBean notice;
    private Icon icon;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getImToken() {
        return imToken;
    }

    public String getUnicode() {
        return unicode;
    }

    public String getAccid() {
        return accid;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public LoginSystemBean getSystem() {
        return system;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public Icon getIcon() {
        return icon;
    }

    /** The user's profile as the server holds it. */
    public static class UserinfoBean {
        private String icon;
        private String nickname;
        private String sex;
        /**
         * The status flags from isok to goddesstatus are strings, not booleans or ints, so any
         * check on them compares text.
         */
        private String isok;
        private String isbind;
        private String isauth;
        private String isvip;
        private String vipexpired;
        private String secretphoto;
        private String secretvideo;
        private String vorates;
        private String vostatus;
        private String virates;
        private String vistatus;
        private String chatstatus;
        private String chatforbid;
        private String point;
        private String goddess;
        private String goddessval;
        private String goddesstatus;
        /**
         * Only these four fields are ints: a missing key leaves 0, and a value that is not a
         * number makes parsing of the whole reply fail.
         */
        private int level;
        private int age;
        private int chat;
        /**
         * The field name is its JSON key, so the spelling here must match the reply exactly or the
         * value stays 0.
         */
        private int goddesability;

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getIsok() {
            return isok;
        }

        public String getIsbind() {
            return isbind;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getVipexpired() {
            return vipexpired;
        }

        public String getSecretphoto() {
            return secretphoto;
        }

        public String getSecretvideo() {
            return secretvideo;
        }

        public String getVorates() {
            return vorates;
        }

        public String getVostatus() {
            return vostatus;
        }

        public String getVirates() {
            return virates;
        }

        public String getVistatus() {
            return vistatus;
        }

        public String getChatstatus() {
            return chatstatus;
        }

        public String getChatforbid() {
            return chatforbid;
        }

        public String getPoint() {
            return point;
        }

        public String getGoddess() {
            return goddess;
        }

        public String getGoddessval() {
            return goddessval;
        }

        public String getGoddesstatus() {
            return goddesstatus;
        }

        public int getLevel() {
            return level;
        }

        public int getAge() {
            return age;
        }

        public int getChat() {
            return chat;
        }

        public int getGoddesability() {
            return goddesability;
        }
    }
}
