// Stand-in for the NIM UIKit's NimUIKitImpl: holds the app's push content provider (none unless set).
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;

public class NimUIKitImpl {
    private static CustomPushContentProvider customPushContentProvider;

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }
}
