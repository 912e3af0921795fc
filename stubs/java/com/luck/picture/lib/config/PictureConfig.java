// Stand-in for PictureSelector's PictureConfig: request code and selection mode constants.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int MULTIPLE = 2;
}
