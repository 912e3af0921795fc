package com.callero.luck.download;

/** The app's download helper; nothing downloads yet. release() releases it (the main screen calls it when it closes). */
public class DownloadHelper {
    private static DownloadHelper instance;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) instance = new DownloadHelper();
        return instance;
    }

    public void release() {
        instance = null;
    }
}
