package com.callero.luck.ui.user.bean;

import java.io.Serializable;

/** A photo of a user: id, its path on the server (pic) and the private flag ("1" = private). */
public class PicBean implements Serializable {
    private String id;
    private String pic;
    private String isprivate;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }
}
