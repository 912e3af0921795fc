/*
 * Shows greeting phrases fetched from CHAT_HI. Tapping one sends it as a P2P text message to the
 * account in the "account" extra, then closes the screen. The adapter and click handler are set
 * only in onSuccess. Until a response arrives, or after an error, the list stays empty; an error
 * also shows a toast.
 */
package com.callero.luck.ui.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

import java.util.List;

/** The server's chat phrases; a tap sends that phrase to the account as a text message and closes. */
public class ChatHiActivity extends UI {

    /**
     * The account is read back from the intent only when a phrase is tapped.
     */
    public static void startChatHiActivity(Activity activity, String account) {
        activity.startActivity(new Intent(activity, ChatHiActivity.class).putExtra("account", account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("打招呼");
        final ListView list = new ListView(this);
        setContentView(list);
        HttpClient.getInstance().request(this, ApiUrls.CHAT_HI, new JSONObject(), new HttpCallback() {
            @Override
            protected void onSuccess(String data) {
                // Expects a JSON array of strings; the tapped row index i picks the same phrase
                // from words.
                final List<String> words = JSON.parseArray(data, String.class);
                list.setAdapter(new ArrayAdapter<>(ChatHiActivity.this, android.R.layout.simple_list_item_1, words));
                list.setOnItemClickListener((p, v, i, id) -> {
                    NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(
                            getIntent().getStringExtra("account"), SessionTypeEnum.P2P, words.get(i)), false);
                    // Closes right after the send call, without waiting for its result.
                    finish();
                });
            }

            @Override
            protected void onError(String err) {
                ToastUtils.showToast(ChatHiActivity.this, err);
            }

            // Cached responses are ignored; only a live answer fills the list.
            @Override
            protected void onCache(String data) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
