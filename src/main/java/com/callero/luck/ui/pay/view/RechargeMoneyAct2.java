package com.callero.luck.ui.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callero.billing.BillingStub;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.ui.user.view.Screen;
import com.callero.luck.utils.ToastUtils;

/** The recharge packages from the server; a tap buys one through the billing service. Also opens for bingo://ui_shoping. */
public class RechargeMoneyAct2 extends Screen {

    /** type is passed along by the caller; this screen does not use it. */
    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, RechargeMoneyAct2.class));
    }

    protected String url() {
        return ApiUrls.RECHARGE_LIST;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        call(url(), data -> list(JSON.parseArray(data)));
    }

    @Override
    protected void onItem(JSONObject item) {
        BillingStub.pay(this, item.getString("cash"), paid -> ToastUtils.showToast(this, paid ? "支付成功" : "支付未完成"));
    }
}
