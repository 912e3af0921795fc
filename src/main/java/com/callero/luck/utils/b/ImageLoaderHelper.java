package com.callero.luck.utils.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads images from URLs through the image loader that BApplication set up. */
public class ImageLoaderHelper {

    public ImageLoaderHelper(Context context) {
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
