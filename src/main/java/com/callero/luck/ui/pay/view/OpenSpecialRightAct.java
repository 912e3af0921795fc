package com.callero.luck.ui.pay.view;

import android.content.Context;
import android.content.Intent;

import com.callero.luck.b.ApiUrls;

/** The VIP packages from the server, bought like the recharge packages. */
public class OpenSpecialRightAct extends RechargeMoneyAct2 {

    /** type and mode are passed along by the caller; this screen does not use them. */
    public static void start(Context context, String type, String mode) {
        context.startActivity(new Intent(context, OpenSpecialRightAct.class));
    }

    @Override
    protected String url() {
        return ApiUrls.VIP_LIST;
    }
}
