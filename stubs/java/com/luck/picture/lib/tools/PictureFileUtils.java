// Stand-in for PictureSelector's PictureFileUtils: deletes the picker's copies in the cache dir.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles(); // dir of PictureSelectionModel
        if (files != null) for (File f : files) f.delete();
    }
}
