package com.callero.luck.utils;

import java.io.File;

public class FileUtils {

    /** The absolute path of the image file at path, as sent to the image check. */
    public static String getAbsolutePath(String path) {
        return new File(path).getAbsolutePath();
    }
}
