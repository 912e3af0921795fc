// Stand-in for PictureSelector's LocalMedia: one picked file (path, mime type, cropped / compressed copies).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, pictureType, cutPath, compressPath;

    public LocalMedia(String path, String pictureType, String cutPath, String compressPath) {
        this.path = path;
        this.pictureType = pictureType;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    /**
     * isCut and isCompressed come from whether a path is set, where PictureSelector's LocalMedia
     * keeps them as separate flags with setters.
     */
    public boolean isCut() {
        return cutPath != null;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
