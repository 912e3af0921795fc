package com.callero.luck.net;

import android.os.Handler;
import android.os.Looper;

import com.callero.luck.b.SpUtils;
import com.callero.luck.b.f;
import com.lzy.okgo.OkGo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Every call is a POST to f.h(url), tagged with the caller's tag (see
 * OkGo.cancelTag), and also carries the saved userid, Token (as token) and login_cudtime (as cudtime).
 * Replies are {"status":1,"msg":"...","data":...}; the callback runs on the main thread.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return instance;
    }

    /** POSTs body as JSON. */
    public void request(Object tag, String url, JSONObject body, HttpCallback callback) {
        try {
            body.put("userid", SpUtils.getString("userid"));
            body.put("token", SpUtils.getString("Token"));
            body.put("cudtime", SpUtils.getString("login_cudtime"));
        } catch (JSONException e) {
            // put only fails for a null key or a non-finite number
        }
        send(tag, url, RequestBody.create(JSON, body.toString()), callback);
    }

    /**
     * POSTs params as multipart form fields; the entry named fileField (or each of several comma-separated names)
     * is a local file path, sent as a file part.
     */
    public void upload(Object tag, String url, Map<String, String> params, String fileField, HttpCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (("," + fileField + ",").contains("," + e.getKey() + ",")) {
                File file = new File(e.getValue());
                builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        builder.addFormDataPart("userid", SpUtils.getString("userid"));
        builder.addFormDataPart("token", SpUtils.getString("Token"));
        builder.addFormDataPart("cudtime", SpUtils.getString("login_cudtime"));
        send(tag, url, builder.build(), callback);
    }

    private void send(Object tag, String url, RequestBody body, final HttpCallback callback) {
        Request request = new Request.Builder().url(f.a().h(url)).tag(tag).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                        if (callback instanceof NetCallback) ((NetCallback) callback).onNetError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final int code = response.code();
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        JSONObject reply;
                        try {
                            reply = new JSONObject(text);
                        } catch (JSONException e) {
                            callback.onError("HTTP " + code + ": " + e.getMessage());
                            return;
                        }
                        if (reply.optInt("status") == 1) {
                            Object data = reply.opt("data");
                            callback.onSuccess(data == null || data == JSONObject.NULL ? "{}" : data.toString());
                        } else {
                            callback.onError(reply.optString("msg"));
                        }
                    }
                });
            }
        });
    }

    /** Runs r on the main thread unless the call was cancelled meanwhile. */
    private void deliver(final Call call, final Runnable r) {
        if (call.isCanceled()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) r.run();
            }
        });
    }
}
