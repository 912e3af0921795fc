/*
 * Serializable holder of the banner's height, status, title and url, all kept as strings just as
 * set, each with a plain getter and setter and no checks.
 */
package com.callero.luck.ui.discover.bean;

import java.io.Serializable;

/** The banner ("Viewurl") of the gift wall reply, cached under "BANNER". */
public class ViewurlInfo implements Serializable {
    /**
     * Height is a string, so it must be parsed before it is used as a size.
     */
    private String height;
    private String status;
    private String title;
    private String url;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
