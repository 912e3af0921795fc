// Stand-in for PictureSelector's PictureMimeType: the media kind a picker is asked for.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
