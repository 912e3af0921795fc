package com.callero.luck.utils.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads images from URLs through the image loader that BApplication set up. */
public class b {

    public b(Context context) {
    }

    public void a(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
