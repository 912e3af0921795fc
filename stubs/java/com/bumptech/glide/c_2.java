// Stand-in for Glide's entry class (obfuscated name c_2): hands on to the real Glide 4.9.0 (Glide.with).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    public static j a(Activity activity) {
        return new j(Glide.with(activity));
    }

    public static j b(Context context) {
        return new j(Glide.with(context));
    }
}
