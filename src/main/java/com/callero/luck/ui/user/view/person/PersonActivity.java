/*
 * Screen that shows a default head image, then requests one person's info with touserid taken from
 * the intent extra userid. When the reply arrives it loads the icon into the head and appends the
 * nickname, the age with sex, and the sign as text. It then adds a chat button below them.
 */
package com.callero.luck.ui.user.view.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callero.luck.R;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.f;
import com.callero.luck.ui.user.view.Screen;
import com.callero.luck.utils.b.ImageLoaderHelper;
import com.netease.nim.demo.session.SessionHelper;

/** A person's page from the server (which records the caller's visit); chat saves the person's call values and opens the chat. */
public class PersonActivity extends Screen {
    /**
     * The parsed reply, set only inside the success callback, so the chat button exists only once
     * p is non-null.
     */
    private JSONObject p;

    public static void startPersonInfoAct(Context context, String userid) {
        context.startActivity(new Intent(context, PersonActivity.class).putExtra("userid", userid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView head = new ImageView(this);
        // Placeholder shown until the reply's icon loads.
        head.setImageResource(R.drawable.ic_head_default);
        root.addView(head);
        // Everything below the head is added only on success; on failure the page keeps just the
        // default head and a toast.
        call(ApiUrls.PERSON_INFO, data -> {
            p = JSON.parseObject(data);
            // The icon path goes through f.a().h before loading.
            new ImageLoaderHelper(this).displayImage(f.a().h(p.getString("icon")), head);
            text(p.getString("nickname"));
            // A sex of "1" picks the female string; any other value, including null, picks male.
            text(p.getString("age") + "岁  " + getString("1".equals(p.getString("sex")) ? R.string.female : R.string.male));
            text(p.getString("txtsign"));
            button("聊天", v -> {
                // Passes userid, vostatus, vorates, vistatus, virates, sex and money from the
                // reply to f.a().a before the chat opens.
                f.a().a(p.getString("userid"), p.getString("vostatus"), p.getString("vorates"), p.getString("vistatus"),
                        p.getString("virates"), p.getString("sex"), p.getString("money"));
                // The chat account is bingo followed by the person's userid.
                SessionHelper.startP2PSession(this, "bingo" + p.getString("userid"));
            });
        }, "touserid", getIntent().getStringExtra("userid"));
    }
}
