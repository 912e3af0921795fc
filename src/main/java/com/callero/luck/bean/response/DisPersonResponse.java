/*
 * Both this class and the nested PersonBean are Serializable, so a whole page can be written with
 * Java serialization.
 */
package com.callero.luck.bean.response;

import java.io.Serializable;
import java.util.List;

/** A page of the people list (JSON keys = field names). */
public class DisPersonResponse implements Serializable {
    private List<PersonBean> list;

    public List<PersonBean> getList() {
        return list;
    }

    public static class PersonBean implements Serializable {
        /**
         * All six person fields are strings, so age and isauth arrive as text and callers must
         * parse them themselves.
         */
        private String userid, icon, nickname, sex, age, isauth;

        public String getUserid() {
            return userid;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getIsauth() {
            return isauth;
        }
    }
}
