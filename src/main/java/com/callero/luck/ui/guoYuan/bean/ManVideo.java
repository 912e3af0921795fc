package com.callero.luck.ui.guoYuan.bean;

import java.io.Serializable;

/** A published video as the list shows it: its cover image and title. */
public class ManVideo implements Serializable {
    private String title;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
