package com.callero.luck.download;

/** The app's download helper; nothing downloads yet. b() releases it (the main screen calls it when it closes). */
public class a {
    private static a instance;

    public static synchronized a a() {
        if (instance == null) instance = new a();
        return instance;
    }

    public void b() {
        instance = null;
    }
}
