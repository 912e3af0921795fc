package com.callero.luck.b;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** File cache under the app's cache dir: one file per key holding one serialized value. */
public class CacheManager {

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_manager");
        dir.mkdirs();
    }

    /** A light handle on the cache dir of the context's app. */
    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    /** Saves a String or any Serializable value; a value that can't be written is not cached. */
    public void put(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            new File(dir, key).delete();
        }
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    /** The value saved under key, or null when there is none. */
    public Object load(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
