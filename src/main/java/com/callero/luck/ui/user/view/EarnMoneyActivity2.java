/*
 * Screen that calls the earnings endpoint once on creation. It shows the reply's income field as a
 * line of text, then lists the entries of its list array below it.
 */
package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callero.luck.b.ApiUrls;

/** The income earned and the packages that earn it. */
public class EarnMoneyActivity2 extends Screen {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EarnMoneyActivity2.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda runs only on success; an error is just a toast from Screen.call.
        call(ApiUrls.EARN, data -> {
            JSONObject d = JSON.parseObject(data);
            text("收益：" + d.getString("income"));
            // Rows use Screen's default label, so each entry needs title and cash fields.
            list(d.getJSONArray("list"));
        });
    }
}
