// Stand-in for the NIM AVChatKit entry point: an outgoing call opens the call screen.
package com.netease.nim.avchatkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.activity.AVChatActivity;

public class AVChatKit {
    /** callType is AVChatType.getValue(); source is not used by the stand-in. */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(AVChatActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(AVChatActivity.EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(AVChatActivity.EXTRA_CALL_TYPE, callType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
