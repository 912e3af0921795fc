package com.callero.luck.bean.response;

/** The five tab icon addresses sent with the login reply. */
public class Icon {
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }

    public String getFour() {
        return four;
    }

    public String getFive() {
        return five;
    }
}
