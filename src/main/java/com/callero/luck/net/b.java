package com.callero.luck.net;

import org.json.JSONObject;

import java.util.Map;

/** Short name for HttpClient: a(tag, url, json, cb) = request, a(tag, url, params, fileField, cb) = upload. */
public class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    public void a(Object tag, String url, JSONObject body, a callback) {
        HttpClient.getInstance().request(tag, url, body, callback);
    }

    public void a(Object tag, String url, Map<String, String> params, String fileField, a callback) {
        HttpClient.getInstance().upload(tag, url, params, fileField, callback);
    }
}
