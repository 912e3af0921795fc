/*
 * Tests HttpClient.request against the stub server and against throwaway endpoints, recording each
 * NetCallback event in got as "ok:" plus data, "error:" plus the message, or "net". One test
 * cancels a call by its tag, and one points the host preference at a port nothing listens on. One
 * runs a JDK HttpServer to capture the path and JSON body the client sent.
 */
package com.callero.luck.net;

import android.os.Looper;

import com.callero.luck.ServerTest;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.SpUtils;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpClientTest extends ServerTest {

    private final List<String> got = new ArrayList<>();
    /**
     * onCache events are ignored, so they never show up in got.
     */
    private final NetCallback callback = new NetCallback() {
        protected void onError(String err) { got.add("error:" + err); }
        protected void onSuccess(String data) { got.add("ok:" + data); }
        protected void onCache(String data) { }
        public void onNetError() { got.add("net"); }
    };

    private void send(Object tag, String url, JSONObject body) {
        HttpClient.getInstance().request(tag, url, body, callback);
    }

    @Test
    public void errorReplyGivesItsMsgAndCancelledCallGivesNothing() throws Exception {
        Object cancelled = new Object();
        send(cancelled, ApiUrls.LOGIN, new JSONObject());
        // The first call is cancelled by its own tag right after it is sent. The extra 300 ms wait
        // below gives any late callback from it time to appear as a second entry.
        OkGo.getInstance().cancelTag(cancelled);
        send(this, ApiUrls.LOGIN, new JSONObject());
        waitFor(() -> !got.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A login with an empty body is answered as an error, and only its msg reaches onError.
        assertEquals(Arrays.asList("error:账号或密码错误"), got);
    }

    @Test
    public void unreachableServerGivesErrorAndNetError() throws Exception {
        // Binding port 0 and closing it at once yields a port with no listener.
        ServerSocket free = new ServerSocket(0);
        free.close();
        SpUtils.putString("host", "http://localhost:" + free.getLocalPort() + "/");
        send(this, ApiUrls.LOGIN, new JSONObject());
        waitFor(() -> got.size() >= 2);
        // A failed connection reports onError first and then onNetError, in that order.
        assertTrue(got.toString(), got.get(0).startsWith("error:") && got.get(1).equals("net"));
    }

    @Test
    public void sendsSessionFields() throws Exception {
        final String[] asked = new String[2];
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", ex -> {
            asked[0] = ex.getRequestURI().getPath();
            asked[1] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] reply = "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        own.start();
        try {
            // Unlike the other test, this host has no trailing slash, yet the request path still
            // comes out as /user/login.
            SpUtils.putString("host", "http://localhost:" + own.getAddress().getPort());
            SpUtils.putString("userid", "7");
            SpUtils.putString("Token", "tk");
            SpUtils.putString("login_cudtime", "99");
            send(this, ApiUrls.LOGIN, new JSONObject().put("user", "u"));
            waitFor(() -> !got.isEmpty());
        } finally {
            own.stop(0);
        }
        // The reply has no data field, and the callback receives "{}" for it.
        assertEquals(Arrays.asList("ok:{}"), got);
        assertEquals("/user/login", asked[0]);
        JSONObject b = new JSONObject(asked[1]);
        // Besides the caller's own fields, the body carries userid, token and cudtime, taken from
        // the SpUtils keys userid, Token and login_cudtime.
        assertEquals("u 7 tk 99", b.get("user") + " " + b.get("userid") + " " + b.get("token") + " " + b.get("cudtime"));
    }
}
