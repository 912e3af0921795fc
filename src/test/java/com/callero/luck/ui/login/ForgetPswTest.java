/*
 * Drives ForgetPswActivity through its views on a Robolectric activity and checks the toasts it
 * shows. Registration and logins go straight through LoginPresenter against the server that
 * ServerTest provides. open builds a fresh activity before each test. type and tap fill fields and
 * click buttons, and tap returns the first toast that appears. run and register are static
 * helpers. resetsPassword calls register first, so the phone exists before a reset code is asked
 * for.
 */
package com.callero.luck.ui.login;

import android.widget.EditText;
import android.widget.TextView;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.ui.login.view.ForgetPswActivity;
import com.callero.luck.ui.login.view.ILoginView;
import com.callero.luck.ui.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPswTest extends ServerTest {

    /**
     * Rebuilt by open before each test, so text typed in one test's fields does not carry over to
     * the next.
     */
    private ForgetPswActivity act;

    @Before
    public void open() {
        // setup() runs create, start and resume, so the views exist for findViewById.
        act = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
    }

    /** Runs a LoginPresenter step with a view that records how it ended: "ok", "code" or "error:msg". */
    static String run(Consumer<LoginPresenter> step) throws Exception {
        // A one-slot array lets the anonymous view's callbacks write the result from inside the
        // closure. Each callback overwrites it, so a later callback can still replace the first
        // value before it is read.
        final String[] end = {null};
        step.accept(new LoginPresenter(new ILoginView() {
            public void showError(String msg) { end[0] = "error:" + msg; }
            // dismissLoading records nothing, so it alone does not end the wait.
            public void dismissLoading() { }
            public void showSuccess() { end[0] = "ok"; }
            public void showCode() { end[0] = "code"; }
        }));
        waitFor(() -> end[0] != null);
        return end[0];
    }

    /** Registers the phone as the login screen does (code, then regist, which logs in). */
    static void register(String phone, String psw) throws Exception {
        // The code step must come first, since regist is then given the code the server holds for
        // this phone.
        assertEquals("code", run(p -> p.getCheckNum(0, phone, "udid")));
        assertEquals("ok", run(p -> p.regist("udid", phone, psw, server.codeFor(phone))));
    }

    private void type(int id, String text) { ((EditText) act.findViewById(id)).setText(text); }

    private String tap(int id) throws Exception {
        // Clearing the last toast first makes the wait stop at the toast this click produces, not
        // one left over from an earlier tap.
        ShadowToast.reset();
        act.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesBadInput() throws Exception {
        // With an empty phone, the code button answers with its own message, which differs from
        // the ok button's empty-phone message in the first row.
        assertEquals("请输入正确的手机号", tap(R.id.btn_checkno));
        // Each row is phone, code, password and expected toast. Rows fill one more field at a
        // time, so each toast marks the first check that fails. For example, an 11-digit phone
        // with no code stops at the code check, and a 5-character password stops at the password
        // check.
        String[][] cases = {{"", "", "", "请输入手机号"}, {"1380000", "", "", "请输入正确的手机号码"},
                {"13800000001", "", "", "请输入验证码"}, {"13800000001", "123456", "", "请输入密码"},
                {"13800000001", "123456", "12345", "请输入正确的密码"}};
        for (String[] c : cases) {
            type(R.id.et_phone, c[0]);
            type(R.id.et_chek, c[1]);
            type(R.id.et_psw, c[2]);
            // The failure message names the row's phone and password.
            assertEquals(c[0] + "/" + c[2], c[3], tap(R.id.btn_ok));
        }
    }

    @Test
    public void resetsPassword() throws Exception {
        String phone = "13800000002";
        register(phone, "oldpw1");
        type(R.id.et_phone, phone);
        assertEquals("获取成功", tap(R.id.btn_checkno));
        // Read right after the tap, the button shows the seconds left: 60, or 59 if a tick has
        // already run.
        String countdown = ((TextView) act.findViewById(R.id.btn_checkno)).getText().toString();
        assertTrue(countdown, countdown.matches("(59|60)s"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the countdown ends: a new code can be asked for
        assertTrue(act.findViewById(R.id.btn_checkno).isEnabled());
        type(R.id.et_chek, server.codeFor(phone));
        type(R.id.et_psw, "newpw1");
        assertEquals("重置密码成功，请牢记新密码", tap(R.id.btn_ok));
        // A successful reset starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The new password logs in and the old one is refused, so the password stored on the
        // server has changed.
        assertEquals("ok", run(p -> p.login(phone, "newpw1", "")));
        assertEquals("error:账号或密码错误", run(p -> p.login(phone, "oldpw1", "")));
    }
}
