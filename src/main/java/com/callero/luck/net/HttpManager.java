/*
 * Forwards each post unchanged to the shared HttpClient, which adds the saved login fields and
 * calls back on the main thread.
 */
package com.callero.luck.net;

import org.json.JSONObject;

/** Another name for HttpClient.request. */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public void post(Object tag, String url, JSONObject body, ResponseCallback callback) {
        HttpClient.getInstance().request(tag, url, body, callback);
    }
}
