// Stand-in for the NIM AVChatKit's call screen: shows the callee and the call type, with a hang-up button that ends the call.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_CALL_TYPE = "callType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AVChatProfile.getInstance().setAVChatting(true);
        String name = getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        int callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, 0);
        String type = "";
        for (AVChatType t : AVChatType.values()) {
            if (t.getValue() == callType) {
                type = t.name();
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView callee = new TextView(this);
        callee.setText(name == null || name.equals(account) ? account : name + " (" + account + ")");
        callee.setTextSize(20);
        root.addView(callee);
        TextView typeView = new TextView(this);
        typeView.setText(type);
        root.addView(typeView);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up only closes the screen in this stub; no call is set up or ended through
                // the NIM SDK, as the real call screen does.
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        AVChatProfile.getInstance().setAVChatting(false);
        super.onDestroy();
    }
}
