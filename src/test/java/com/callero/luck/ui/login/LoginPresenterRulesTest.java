/*
 * Pins LoginPresenter's login rules by pointing its saved host at a local fake HTTP server whose
 * reply data the test sets before each call. loginAnswered is used by the first three tests. It
 * builds the data JSON, resets the SystemBean and the recorded calls, calls login with only the
 * third argument set, and waits for success or dismiss. The regist test uses the stub server from
 * ServerTest instead. The SystemBean test uses only the database.
 */
package com.callero.luck.ui.login;

import com.callero.luck.ServerTest;
import com.callero.luck.DbManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.database.Entity.SystemBean;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.utils.EncryptUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.objectbox.BoxStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginPresenter's rules: what saveInfo keeps of a login reply, regist's signature time, the SystemBean store. */
public class LoginPresenterRulesTest extends ServerTest {

    /** Answers every POST with {"status":1,"data":<data>}; login reaches it through the saved "host". */
    private static HttpServer fake;
    /**
     * volatile because the handler reads it on the HTTP server's thread while the tests write it
     * on the test thread.
     */
    private static volatile String data;
    /**
     * JUnit creates a new instance for each test; within one test, loginAnswered clears it between
     * logins.
     */
    private final LoginJobsTest.Recorder view = new LoginJobsTest.Recorder();

    @BeforeClass
    public static void startFake() throws Exception {
        // Port 0 lets the system choose a free loopback port, which loginAnswered reads back.
        // Backlog 0 means the system default.
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            // data is pasted in raw, so it must already be valid JSON. The "/" context matches
            // every path, so every request gets this same reply.
            byte[] b = ("{\"status\":1,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        fake.start();
    }

    @AfterClass
    public static void stopFake() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        fake.stop(0);
    }

    private static String q(String s) {
        // Turns null into the JSON literal null and wraps anything else in quotes without
        // escaping, so values must not contain quotes.
        return s == null ? "null" : "\"" + s + "\"";
    }

    private void loginAnswered(String token, String unicode, String checkStatus) throws Exception {
        // For example, token "short", unicode "u1" and status "0" give
        // "token":"short","unicode":"u1" and a checkkey status of "0", with chattime 45.
        data = "{\"userid\":\"7\",\"accid\":\"bingo7\",\"imToken\":\"im7\",\"token\":" + q(token) + ",\"unicode\":" + q(unicode)
                + ",\"system\":{\"chattime\":45,\"quietly\":{},\"checkkey\":{\"status\":" + q(checkStatus) + "}}}";
        DbManager.getInstance().saveSystemBean(new SystemBean());
        view.calls.clear();
        // The IP literal, the port and the trailing slash form the base URL the presenter posts
        // to.
        SpUtils.putString("host", "http://" + fake.getAddress().getAddress().getHostAddress() + ":" + fake.getAddress().getPort() + "/");
        new LoginPresenter(view).login("", "", "oid7");
        // Either ending counts, because a login that stops dismisses loading without reporting
        // success.
        waitFor(() -> view.calls.contains("success") || view.calls.contains("dismiss"));
    }

    @Test
    public void tokenKeptAsLoginUnicode() throws Exception {
        // A 5-character token is saved unchanged. A 64-character token instead saves the first 49
        // characters of encryptWithKey applied to the unicode, the token, and the token's first 16
        // characters.
        loginAnswered("short", "u1", "0");
        assertEquals("short", SpUtils.getString("login_unicode"));
        String token = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        loginAnswered(token, "u1", "0");
        assertEquals(EncryptUtils.encryptWithKey("u1", token, token.substring(0, 16)).substring(0, 49), SpUtils.getString("login_unicode"));
    }

    @Test
    public void nullUnicodeSavesNoProfileButTheSystem() throws Exception {
        loginAnswered("short", null, "0");
        assertFalse(view.calls.toString(), view.calls.contains("success")); // nothing saved: the login stops
        assertFalse(SpUtils.getPreferences().contains("userid"));
        assertFalse(SpUtils.getPreferences().contains("Token"));
        // The system part of the reply is still stored when the profile is not: chattime 45 comes
        // from the reply.
        assertEquals(45, DbManager.getInstance().getSystemBean().getChattime());
    }

    @Test
    public void ischeckOnlyForStatusZero() throws Exception {
        loginAnswered("short", "u1", "0");
        // The default is false here and true in the second check, so each assertion passes only on
        // the saved value, never on the default.
        assertTrue(SpUtils.getPreferences().getBoolean("ischeck", false));
        loginAnswered("short", "u1", "2");
        assertFalse(SpUtils.getPreferences().getBoolean("ischeck", true));
    }

    @Test
    public void registSignsWithTheCodesSavedTime() throws Exception {
        LoginPresenter p = new LoginPresenter(view);
        p.getCheckNum(0, "13800000006", "udid");
        waitFor(() -> view.calls.contains("code"));
        // the saved time (also sent as cudtime) differs from the clock: the signature must follow the saved one
        SpUtils.putString("login_cudtime", String.valueOf(Long.parseLong(SpUtils.getString("login_cudtime")) - 600));
        p.regist("udid", "13800000006", "secret6", server.codeFor("13800000006"));
        waitFor(() -> view.calls.contains("success") || view.calls.contains("dismiss"));
        // Only code followed by success passes; an error or dismiss entry fails the test.
        assertEquals("[code, success]", view.calls.toString());
    }

    @Test
    public void systemBeanStoreKeepsOneRow() {
        SystemBean b = new SystemBean();
        b.setShield("1");
        b.setPutshop("0");
        b.setCheckkeySecretkey("key");
        b.setGoddessown("2");
        b.setKeywords("k1");
        b.setQuietlyNews(3);
        b.setOrdertime(30);
        // Every field set above must read back unchanged.
        DbManager.getInstance().saveSystemBean(b);
        SystemBean got = DbManager.getInstance().getSystemBean();
        assertEquals("1 0 key 2 k1 3 30", got.getShield() + " " + got.getPutshop() + " " + got.getCheckkeySecretkey() + " "
                + got.getGoddessown() + " " + got.getKeywords() + " " + got.getQuietlyNews() + " " + got.getOrdertime());
        SystemBean other = new SystemBean();
        other.setShield("0");
        DbManager.getInstance().saveSystemBean(other);
        BoxStore store = ReflectionHelpers.getField(DbManager.getInstance(), "store");
        // Saving a second bean replaces the row instead of adding one, so the box still holds a
        // single row.
        assertEquals(1, store.boxFor(SystemBean.class).count());
        // Fields not set on the second bean read back as defaults (null keywords, ordertime 0), so
        // nothing from the first bean is merged in.
        assertEquals("0 null 0", DbManager.getInstance().getSystemBean().getShield() + " " + DbManager.getInstance().getSystemBean().getKeywords() + " " + DbManager.getInstance().getSystemBean().getOrdertime());
    }
}
