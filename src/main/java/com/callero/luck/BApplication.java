package com.callero.luck;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BApplication extends Application {

    public static Context context;
    public static Context a_4;
    /** The channel number, from R.integer.channel. */
    public static int b;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        a_4 = context;
        b = getResources().getInteger(R.integer.channel);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
