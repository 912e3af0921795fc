/*
 * Login and registration screen: each click reads the phone and password fields, validates them
 * here, and passes the request to LoginPresenter, which answers through the ILoginView callbacks
 * below. The device id is read once in onCreate and sent with code and registration requests, but
 * not with login. A loading dialog shown before login or register is closed by showSuccess,
 * dismissLoading or onDestroy. onDestroy also cancels OkGo requests tagged with this activity.
 */
package com.callero.luck.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.callero.luck.R;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.home.MainActivity;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.utils.DeviceUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.wdiget.dialog.LoadingDialog;

/*
 *
 *@Description  登录与注册界面
 */
public class LoginActivity extends UI implements View.OnClickListener, ILoginView {

    private EditText et_phone;
    private EditText et_psw;
    private EditText et_chek;
    private TextView btn_checkno;
    private LoginPresenter presenter;
    /**
     * Device id from DeviceUtils, passed to getCheckNum and regist.
     */
    private String udid;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP closes activities
        // above an existing LoginActivity in the task.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);
        udid = DeviceUtils.getDeviceId(this);
        et_phone = findViewById(R.id.et_phone);
        et_psw = findViewById(R.id.et_psw);
        et_chek = findViewById(R.id.et_chek);
        btn_checkno = findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        // Prefills the phone field with the value saved under login_phone.
        et_phone.setText(SpUtils.getString("login_phone"));
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click and trimmed, so surrounding spaces don't count
        // toward the length checks.
        String phone = et_phone.getText().toString().trim();
        String psw = et_psw.getText().toString().trim();
        // Only the forget-password and code buttons are handled here and return; login and
        // register fall through to the shared checks below.
        switch (v.getId()) {
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPswActivity.class));
                return;
            case R.id.btn_checkno:
                // Only length is checked: any non-empty 11-character string passes, digits or not.
                if (StringUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    return;
                }
                // Re-enabled only by showError, which blocks repeat code requests while one is
                // pending.
                btn_checkno.setEnabled(false);
                presenter.getCheckNum(0, phone, udid);
                return;
        }
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        // After trimming, 6 to 12 characters: "12345" is rejected, "123456" accepted.
        if (psw.length() < 6 || psw.length() > 12) {
            ToastUtils.showToast(this, "请输入正确的密码");
            return;
        }
        // Only registration needs the verification code; login never reads et_chek.
        if (v.getId() == R.id.btn_regist) {
            String code = et_chek.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast(this, "请输入验证码");
                return;
            }
            LoadingDialog.show(this);
            presenter.regist(udid, phone, psw, code);
        } else {
            LoadingDialog.show(this);
            presenter.login(phone, psw, "");
        }
    }

    @Override
    public void showError(String msg) {
        // Any failure re-enables the code button, including login or register failures.
        btn_checkno.setEnabled(true);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(this);
    }

    @Override
    public void showSuccess() {
        LoadingDialog.dismiss(this);
        // A profile that is not complete yet goes through CompleteInfoActivity first.
        if ("1".equals(SpUtils.getString("isfull"))) {
            MainActivity.start(this);
        } else {
            CompleteInfoActivity.start(this);
        }
        // Finishing means back does not return to the login screen.
        finish();
    }

    @Override
    public void showCode() {
        ToastUtils.showToast(this, "获取成功");
    }
}
