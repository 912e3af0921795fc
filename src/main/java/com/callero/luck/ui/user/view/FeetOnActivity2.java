/*
 * Screen that loads the visitor list on creation and shows one row per visitor, labelled with the
 * nickname.
 */
package com.callero.luck.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callero.luck.b.ApiUrls;

/** The visitors the server recorded, latest first. */
public class FeetOnActivity2 extends Screen {

    public static void startFeetOnAct(Context context) {
        context.startActivity(new Intent(context, FeetOnActivity2.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reply is a bare JSON array rather than an object, hence parseArray.
        call(ApiUrls.VISITORS, data -> list(JSON.parseArray(data)));
    }

    @Override
    protected String label(JSONObject item) {
        return item.getString("nickname");
    }
}
