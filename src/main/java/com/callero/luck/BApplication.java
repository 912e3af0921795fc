/*
 * Sets up process-wide state as the app starts: it keeps the application context and the channel
 * number in static fields, then starts the shared image loader with default settings.
 */
package com.callero.luck;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BApplication extends Application {

    public static Context context;
    /** The channel number, from R.integer.channel. */
    public static int b;

    @Override
    public void onCreate() {
        super.onCreate();
        // DbManager and SpUtils read this static field, so it is only usable after this onCreate
        // has run.
        context = getApplicationContext();
        b = getResources().getInteger(R.integer.channel);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
