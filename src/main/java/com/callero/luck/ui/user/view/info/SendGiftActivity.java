/*
 * Shows the recipient's name, sex and head from the start intent. It lists the gifts read from the
 * GIFTWALL entry in CacheManager, one row per gift with its name and price. Tapping a row posts
 * touserid and giftid to the send-gift endpoint. On success the reply's money is written to
 * preferences, a P2P text message naming the gift goes to the recipient's IM account, and the
 * screen closes. Errors only toast, so the user can pick again.
 */
package com.callero.luck.ui.user.view.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callero.luck.R;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.b.CacheManager;
import com.callero.luck.b.SpUtils;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.utils.b.ImageLoaderHelper;
import com.callero.luck.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The person a gift is for (name, sex, head) and the gift wall cached at login. A tap sends that gift through the
 * server, which takes its price from the sender's money; on success a message tells the person (IM account
 * "bingo" + userid).
 */
public class SendGiftActivity extends UI {

    /**
     * Set from the intent in onCreate and read later by send, both for the request body and for
     * the IM account.
     */
    private String userid;

    /** type, mode and extra are passed along by the callers; this screen does not use them. */
    public static void startSendGiftAct(Activity activity, String type, String userid, String nickname, String sex, String icon, String mode, String extra) {
        // Only userid, nickname, sex and icon travel in the intent.
        activity.startActivity(new Intent(activity, SendGiftActivity.class).putExtra("userid", userid)
                .putExtra("nickname", nickname).putExtra("sex", sex).putExtra("icon", icon));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gift);
        Intent in = getIntent();
        // Must be set before any row can be tapped, since send reads it.
        userid = in.getStringExtra("userid");
        ((TextView) findViewById(R.id.tv_name)).setText(in.getStringExtra("nickname"));
        ((TextView) findViewById(R.id.tv_sex)).setText("1".equals(in.getStringExtra("sex")) ? R.string.female : R.string.male);
        // The icon extra is passed to the image loader as it is.
        new ImageLoaderHelper(this).displayImage(in.getStringExtra("icon"), (ImageView) findViewById(R.id.iv_header));
        // A missing wall gives an empty array, so the list is simply empty; a stored entry must be
        // a JSON string because of the cast.
        Object wall = CacheManager.getInstance(this).load("GIFTWALL");
        final JSONArray gifts = wall == null ? new JSONArray() : JSON.parseArray((String) wall);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i++) {
            // For example, a gift with name rose and price 10 becomes rose, two spaces, 10 and
            // then the fixed suffix.
            names.add(gifts.getJSONObject(i).getString("name") + "  " + gifts.getJSONObject(i).getString("price") + "金币");
        }
        ListView list = findViewById(R.id.gift_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Rows and gifts share indexes, so row i sends the i-th gift object.
        list.setOnItemClickListener((p, v, i, id) -> send(gifts.getJSONObject(i)));
    }

    private void send(final com.alibaba.fastjson.JSONObject gift) {
        JSONObject body = new JSONObject();
        try {
            // org.json put returns the same object, so the two puts chain into one body.
            body.put("touserid", userid).put("giftid", gift.getString("id"));
        } catch (JSONException e) {
        }
        HttpClient.getInstance().request(this, ApiUrls.SEND_GIFT, body, new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                // The local balance is replaced by the value the server returns, not computed
                // here.
                SpUtils.putString("money", JSON.parseObject(data).getString("money"));
                // Sent only after the server has accepted the gift, so a failed gift sends no
                // message.
                NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("bingo" + userid,
                        SessionTypeEnum.P2P, "送你一个礼物【" + gift.getString("name") + "】"), false);
                ToastUtils.showToast(SendGiftActivity.this, "赠送成功");
                // Closes after one successful gift; sending another means reopening the screen.
                finish();
            }

            @Override
            protected void onError(String err) {
                ToastUtils.showToast(SendGiftActivity.this, err);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending gift request when the screen goes away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
