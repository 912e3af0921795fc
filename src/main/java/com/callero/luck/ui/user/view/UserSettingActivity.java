package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callero.luck.utils.AppUtils;
import com.netease.nim.demo.login.LogoutHelper;

/** Settings: logging out signs out of the IM, forgets the login and opens the login screen. */
public class UserSettingActivity extends Screen {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("退出登录", v -> {
            LogoutHelper.logout();
            AppUtils.logout(this);
            finish();
        });
    }
}
