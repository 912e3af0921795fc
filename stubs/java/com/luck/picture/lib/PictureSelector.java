// Stand-in for PictureSelector: opens the system picker or camera; obtainMultipleResult reads what came back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** The picked media of the last forResult request; empty when data is null (cancelled). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return PictureSelectionModel.result(data);
    }
}
