/*
 * Resets a password by phone number and verification code, with the requests made by
 * LoginPresenter and their results arriving through the ILoginView methods. The code button calls
 * getCheckNum with type 1, the phone number and the device id read in onCreate. showCode then
 * starts a 60-second countdown that locks the button and the phone field. The confirm button
 * checks phone, code and password and calls findNewPsw. showSuccess opens LoginActivity and
 * finishes this screen, while showError re-enables the code button.
 */
package com.callero.luck.ui.login.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.callero.luck.R;
import com.callero.luck.b.SimpleTextWatcher;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.utils.c.LogUtils;
import com.callero.luck.utils.DeviceUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.utils.StringUtils;
import com.callero.luck.wdiget.dialog.LoadingDialog;

/*
 *
 *@Description  找回密码界面
 */
public class ForgetPswActivity extends UI implements View.OnClickListener, ILoginView {

    private ImageView back_btn;
    private EditText et_phone;
    private EditText et_chek;
    private EditText et_psw;
    private TextView btn_checkno;
    private TextView btn_ok;
    Context mContext;
    private LoginPresenter presenter;
    /**
     * Device id from DeviceUtils, read once in onCreate and sent with both the code request and
     * the reset.
     */
    private String udid;
    /**
     * The running countdown, or null; cancelTimer clears it.
     */
    private CountDownTimer mCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mContext = this;
        presenter = new LoginPresenter(this);
        //设备硬件id
       udid= DeviceUtils.getDeviceId(this);
        initView();
    }

    private void initView() {

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        et_phone = findViewById(R.id.et_phone);
        et_chek = findViewById(R.id.et_chek);
        et_psw = findViewById(R.id.et_psw);
        // These watchers only show toasts or toggle the code button; the checks that block a
        // request are in onClick.
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);
        et_psw.addTextChangedListener(newPswTextWatcherImpl);

        btn_checkno=findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);

       btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        cancelTimer();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_checkno:
               // The code request needs exactly 11 characters. The button is disabled before the
               // call and becomes usable again through showError or the countdown's onFinish.
               String phone = et_phone.getText().toString().trim();
                if(StringUtils.isEmpty(phone)||phone.length()!=11){
                    ToastUtils.showToast(mContext,"请输入正确的手机号");
                    return;
                }
                LogUtils.getInstance().d("btn_checkno  获取验证码");
                btn_checkno.setEnabled(false);
                presenter.getCheckNum(1,phone,udid);
                break;

            case R.id.btn_ok:
                // Checks in order: phone non-empty and 11 characters, code non-empty, password 6
                // to 12 characters. A 5-character password, for example, gets the wrong-password
                // toast.
                String phonenum = et_phone.getText().toString().trim();
                String codenum = et_chek.getText().toString().trim();
                String newPass = et_psw.getText().toString().trim();
                if (StringUtils.isEmpty(phonenum)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                    return;
                } else if (phonenum.length() != 11) {
                    ToastUtils.showToast(mContext, "请输入正确的手机号码");
                    return;
                }
                if (StringUtils.isEmpty(codenum)) {
                    ToastUtils.showToast(mContext, "请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.showToast(mContext, "请输入密码");
                    return;
                } else if (newPass.length() < 6 || newPass.length() > 12) {
                    ToastUtils.showToast(mContext, "请输入正确的密码");
                    return;
                }
                presenter.findNewPsw(udid,phonenum,codenum,newPass);
                break;

        }
    }

    //倒计时
    protected void startTimer() {
        cancelTimer();
        // Runs 60000 ms with a tick every 1000 ms. The label shows whole seconds by integer
        // division, so 45999 ms shows "45s". Each tick keeps the button unclickable and the phone
        // field locked.
        mCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_checkno.setText(millisUntilFinished / 1000 + "s");
                btn_checkno.setTextColor(Color.parseColor("#999999"));
                btn_checkno.setClickable(false);
                et_phone.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the label, colour, clickability and phone field; cancelTimer also calls
                // this directly.
                btn_checkno.setText("获取验证码");
                btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
                btn_checkno.setClickable(true);
                btn_checkno.setEnabled(true);
                et_phone.setEnabled(true);
            }
        }.start();
    }

    /**
     * onFinish is called by hand because CountDownTimer.cancel() does not run it, and the button
     * and phone field would otherwise stay locked.
     */
    private void cancelTimer() {
        if (mCountTimer != null) {
            //最后显示获取验证码
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }
    //手机号码输入框、验证码输入框、密码输入框
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters enables the code button, and more than 11 disables it with a
            // toast. Shorter lengths leave the button as it was.
            String phone = et_phone.getText().toString().trim();
            if (phone.length() == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else if (phone.length() > 11) {
                btn_checkno.setEnabled(false);
                btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                ToastUtils.showToast(mContext, "请输入正确的手机号码！");
            }
        }
    };
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String code = et_chek.getText().toString().trim();
            // Only warns above 6 characters; the text is not cut, and onClick checks only that the
            // code is non-empty.
            if (code.length() > 6) {
                ToastUtils.showToast(mContext, "请输入正确的验证码！");
            }
        }

    };
    private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String password = et_psw.getText().toString().trim();
            // Only warns above 12 characters; the 6 to 12 range is enforced in onClick.
            if (password.length() > 12) {
                ToastUtils.showToast(mContext, "密码长度6-12位！");
            }
        }
    };

    @Override
    public void showError(String msg) {
        // Re-enables the code button so a failed request can be retried; the loading dialog is
        // left as it is.
        btn_checkno.setEnabled(true);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(ForgetPswActivity.this);
    }

    @Override
    public void showSuccess() {
        // Closes the loading dialog, opens LoginActivity and finishes this screen after the reset
        // succeeds.
        LoadingDialog.dismiss(ForgetPswActivity.this);
        ToastUtils.showToast(ForgetPswActivity.this, "重置密码成功，请牢记新密码");
        LoginActivity.start(ForgetPswActivity.this);
        finish();
    }

    @Override
    public void showCode() {
        // Called after a code request succeeds; startTimer cancels any earlier countdown first.
        startTimer();
        ToastUtils.showToast(ForgetPswActivity.this, "获取成功");
    }
}
