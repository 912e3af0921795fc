// Stand-in for the NIM UIKit's P2P chat screen: the peer's account, a text box that sends through MsgService, one button per action.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

public class P2PMessageActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ACTIONS = "actions";
    private String account;

    public static void start(Context context, String account, ArrayList<BaseAction> actions) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ACTIONS, actions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // This stub shows no message history, unlike the UIKit's P2P chat screen, which lists the
        // conversation's messages; here the screen holds only the peer's account as a title, a
        // text box with a send button, and one button per action.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(account);
        title.setTextSize(20);
        root.addView(title);
        final EditText input = new EditText(this);
        input.setHint("说点什么");
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.length() > 0) {
                    NIMClient.getService(MsgService.class).sendMessage(
                            MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
                    input.setText("");
                }
            }
        });
        root.addView(send);
        ArrayList<BaseAction> actions = (ArrayList<BaseAction>) getIntent().getSerializableExtra(EXTRA_ACTIONS);
        if (actions != null) {
            for (final BaseAction action : actions) {
                action.setContainer(this, account);
                Button b = new Button(this);
                b.setText(action.getTitleId());
                b.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                root.addView(b);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }
}
