package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The balances it is given: coins, points and income. */
public class PurseWomanActivity extends PurseManActivity {

    /** type is passed along by the caller; this screen does not use it. */
    public static void start(Context context, String type, float money, float point, float income) {
        context.startActivity(new Intent(context, PurseWomanActivity.class).putExtra("money", money)
                .putExtra("point", point).putExtra("income", income));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text("收益：" + getIntent().getFloatExtra("income", 0));
    }
}
