package com.callero.luck.utils.a;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.SpUtils;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content check of user text and images against the check service. When the saved "ischeck" is
 * false everything passes at once. A reply with status 1 passes; any other reply or a failure rejects.
 */
public class ContentCheck {

    public interface Callback {
        void pass();

        void del();
    }

    /** Checks text; key names the checked item. */
    public static void checkText(String key, String text, final Callback cb) {
        if (!SpUtils.getPreferences().getBoolean("ischeck", false)) {
            cb.pass();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("dataid", key);
            json.put("text", text);
        } catch (JSONException e) {
            // put only fails for a null key
        }
        HttpClient.getInstance().request(key, ApiUrls.CHECK_TEXT, json, result(cb));
    }

    /** Checks the images one by one; passes when every one passes. */
    public static void checkImages(final String key, final List<String> imagePaths, final Callback cb) {
        if (!SpUtils.getPreferences().getBoolean("ischeck", false)) {
            cb.pass();
            return;
        }
        checkImage(key, imagePaths, 0, cb);
    }

    private static void checkImage(final String key, final List<String> imagePaths, final int index, final Callback cb) {
        if (index >= imagePaths.size()) {
            cb.pass();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dataid", key);
        params.put("image", imagePaths.get(index));
        HttpClient.getInstance().upload(key, ApiUrls.CHECK_IMAGE, params, "image", result(new Callback() {
            @Override
            public void pass() {
                checkImage(key, imagePaths, index + 1, cb);
            }

            @Override
            public void del() {
                cb.del();
            }
        }));
    }

    private static HttpCallback result(final Callback cb) {
        return new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                cb.pass();
            }

            @Override
            protected void onError(String err) {
                cb.del();
            }

            @Override
            protected void onCache(String data) {
            }
        };
    }
}
