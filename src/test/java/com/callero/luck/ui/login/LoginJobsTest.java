/*
 * Checks sign-in end to end against the stub server. Registration and password login are done by
 * typing into a real LoginActivity and reading its toasts and started activities; openid login
 * calls LoginPresenter with a Recorder. Recorder keeps calls in order and is also used by other
 * test classes in this package tree. loginSavesProfileAndOpensMain registers and completes a
 * profile, then wipes local prefs, the database, the cache and the IM state. The later checks can
 * therefore pass only if the second login restores that state from the server.
 */
package com.callero.luck.ui.login;

import android.content.Intent;
import android.widget.EditText;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.DbManager;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.database.Entity.Notice;
import com.callero.luck.database.Entity.SystemBean;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.discover.bean.ViewurlInfo;
import com.callero.luck.ui.home.MainActivity;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.ui.login.view.CompleteInfoActivity;
import com.callero.luck.ui.login.view.ILoginView;
import com.callero.luck.ui.login.view.LoginActivity;
import com.netease.nimlib.sdk.ImServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.BoxStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in jobs: register and log in through LoginActivity, openid login through the presenter. */
public class LoginJobsTest extends ServerTest {

    /** An ILoginView that records its calls ("error:msg", "dismiss", "success", "code"). */
    public static class Recorder implements ILoginView {
        /**
         * Entries are appended in call order, so a test can compare the whole sequence, for
         * example an error entry followed by dismiss.
         */
        public final List<String> calls = new ArrayList<>();
        public void showError(String msg) { calls.add("error:" + msg); }
        public void dismissLoading() { calls.add("dismiss"); }
        public void showSuccess() { calls.add("success"); }
        public void showCode() { calls.add("code"); }
    }

    /**
     * Built only by the tests that drive the screen; openidLogin uses the presenter alone and
     * leaves it unset.
     */
    private LoginActivity act;

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * Reset first so the wait ends on this click's toast, which must then match in full.
     */
    private void tapForToast(int id, String toast) throws Exception {
        ShadowToast.reset();
        act.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * peek waits without consuming the intent; get then removes it, so a later tap sees only its
     * own next activity.
     */
    private String tapForNext(int id) throws Exception {
        act.findViewById(id).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registerOpensCompleteInfo() throws Exception {
        act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, "13800000001");
        type(R.id.et_psw, "secret1");
        // The code must be requested before it can be read back from the server.
        tapForToast(R.id.btn_checkno, "获取成功");
        String code = server.codeFor("13800000001");
        // Appending a digit gives a code that cannot match, so regist refuses it and the screen
        // stays open.
        type(R.id.et_chek, code + "9");
        tapForToast(R.id.btn_regist, "验证码错误");
        type(R.id.et_chek, code);
        // A fresh registration has no profile, so the screen opens CompleteInfoActivity and saves
        // isfull as "0".
        assertEquals(CompleteInfoActivity.class.getName(), tapForNext(R.id.btn_regist));
        assertEquals("0", SpUtils.getString("isfull"));
    }

    @Test
    public void loginSavesProfileAndOpensMain() throws Exception {
        // a registered user whose profile is complete on the server
        Recorder v = new Recorder();
        LoginPresenter p = new LoginPresenter(v);
        p.getCheckNum(0, "13800000002", "udid");
        waitFor(() -> v.calls.contains("code"));
        // regist also logs in. The wait covers both success and the banner cache entry, so the
        // loads started by that login are done before the profile is uploaded.
        p.regist("udid", "13800000002", "secret2", server.codeFor("13800000002"));
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> v.calls.contains("success") && cache.load("BANNER") != null);
        // The picture's path goes into info under pic, and upload is told that pic is the file
        // field.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{1, 2, 3});
        }
        Map<String, String> info = new HashMap<>();
        info.put("pic", pic.getPath());
        info.put("sex", "1");
        info.put("nickname", "n2");
        // Completing the profile on the server is what lets the later login report isfull "1" and
        // sex "1".
        HttpClient.getInstance().upload(v, ApiUrls.COMPLETE_INFO, info, "pic", new HttpCallback() {
            protected void onSuccess(String s) { v.calls.add("complete"); }
            protected void onError(String s) { v.calls.add("error:" + s); }
            protected void onCache(String s) { }
        });
        waitFor(() -> v.calls.contains("complete"));
        // Kept to prove that the second login brings back the same userid.
        String userid = SpUtils.getString("userid");
        // forget the first login
        SpUtils.clear();
        // An empty SystemBean replaces the saved one, so the chattime of 60 checked below must
        // come from the new login.
        DbManager.getInstance().saveSystemBean(new SystemBean());
        DbManager.getInstance().clearNotice();
        cache.put("GIFTWALL", null);
        cache.put("BANNER", null);
        ImServer.reset();

        act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, "13800000002");
        type(R.id.et_psw, "wrong22");
        // A wrong password shows the error toast and stays on LoginActivity; the right one then
        // opens MainActivity.
        tapForToast(R.id.btn_login, "账号或密码错误");
        type(R.id.et_psw, "secret2");
        assertEquals(MainActivity.class.getName(), tapForNext(R.id.btn_login));
        // Waits again for the banner, so the cache checks at the end see the reloaded value.
        waitFor(() -> cache.load("BANNER") != null);

        assertEquals(userid, SpUtils.getString("userid"));
        assertEquals(64, SpUtils.getString("Token").length());
        assertEquals("1", SpUtils.getString("sex"));
        assertEquals("1", SpUtils.getString("isfull"));
        assertEquals("0", SpUtils.getString("shield"));
        // tab1 to tab5 must all exist; their values are not checked.
        for (int i = 1; i <= 5; i++) assertTrue(SpUtils.getPreferences().contains("tab" + i));
        assertEquals(60, DbManager.getInstance().getSystemBean().getChattime());
        // The private store field is read by reflection so the Notice box can be queried directly.
        BoxStore store = ReflectionHelpers.getField(DbManager.getInstance(), "store");
        assertEquals("公告", store.boxFor(Notice.class).getAll().get(0).getTitle());
        assertTrue(((String) cache.load("GIFTWALL")).contains("玫瑰"));
        assertEquals("120", ((ViewurlInfo) cache.load("BANNER")).getHeight());
        // The IM account is "bingo" followed by the userid.
        assertEquals("bingo" + userid, ImServer.account());
    }

    @Test
    public void openidLogin() throws Exception {
        Recorder v = new Recorder();
        // An empty openid makes the presenter report the error and then dismiss loading, in that
        // order.
        new LoginPresenter(v).openidLogin("udid", "", "1", "2", "nick");
        waitFor(() -> !v.calls.isEmpty());
        assertEquals("[error:授权错误, dismiss]", v.calls.toString());

        new LoginPresenter(v).openidLogin("udid", "oid3", "1", "2", "nick");
        waitFor(() -> v.calls.contains("success"));
        // A successful openid login leaves no login_openid pref, but saves a userid and the given
        // sex "2".
        assertFalse(SpUtils.getPreferences().contains("login_openid"));
        assertFalse(SpUtils.getString("userid").isEmpty());
        assertEquals("2", SpUtils.getString("sex"));
        assertEquals("bingo" + SpUtils.getString("userid"), ImServer.account());
    }
}
