package com.callero.luck.bean.response;

import java.util.List;

/** A page of the home feed. */
public class HomePushResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A person of the feed; vorates / virates are the audio / video call rates, wealth the person's coins. */
    public static class ListBean {
        private String userid, nickname, icon, sex, age, vorates, virates, wealth;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getVorates() {
            return vorates;
        }

        public String getVirates() {
            return virates;
        }

        public String getWealth() {
            return wealth;
        }
    }
}
