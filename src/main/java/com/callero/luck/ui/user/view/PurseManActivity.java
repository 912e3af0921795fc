package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The balances it is given: coins and points. */
public class PurseManActivity extends Screen {

    /** type is passed along by the caller; this screen does not use it. */
    public static void start(Context context, String type, float money, float point) {
        context.startActivity(new Intent(context, PurseManActivity.class).putExtra("money", money).putExtra("point", point));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text("金币：" + getIntent().getFloatExtra("money", 0));
        text("积分：" + getIntent().getFloatExtra("point", 0));
    }
}
