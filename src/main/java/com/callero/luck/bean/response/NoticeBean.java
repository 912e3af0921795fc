package com.callero.luck.bean.response;

/**
 * A notice from the server (Gson; JSON keys are the field names, "messgae" spelled so). When the
 * version differs from the app's, force, mode and url describe the update offered.
 */
public class NoticeBean {
    private String title;
    private String messgae;
    private String button;
    private String target;
    private String version;
    private String force;
    private String mode;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessgae() {
        return messgae;
    }

    public String getButton() {
        return button;
    }

    public String getTarget() {
        return target;
    }

    public String getVersion() {
        return version;
    }

    public String getForce() {
        return force;
    }

    public String getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }
}
