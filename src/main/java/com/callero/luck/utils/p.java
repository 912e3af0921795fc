package com.callero.luck.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class p {

    public static boolean a(String s) {
        return StringUtils.isEmpty(s);
    }

    /** Opens url with whatever handles it; nothing happens when nothing does. */
    public static void a(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
