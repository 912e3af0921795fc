package com.callero.luck.bean.response;

import java.util.List;

/** The day's hello candidates (Gson; JSON keys are the field names); each is chosen (check) until unticked. */
public class HelloResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String nickname;
        private boolean check = true;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
