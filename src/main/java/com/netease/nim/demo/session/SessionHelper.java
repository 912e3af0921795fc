/*
 * Builds the input-panel actions for a one-to-one chat and passes them, with the account, to
 * P2PMessageActivity.start, which opens the chat from the given context.
 */
package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.demo.session.action.ChatHiAction;
import com.netease.nim.demo.session.action.EarnAction;
import com.netease.nim.demo.session.action.GiftAction;
import com.netease.nim.demo.session.action.ShopAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;

/** Opens the one-to-one chat with its input-panel actions. */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        // The list holds audio call, video call, gift, earn, hi and shop, in that order, and is
        // handed on exactly as built. A new action needs only another add here.
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new AVChatAction(AVChatType.AUDIO));
        actions.add(new AVChatAction(AVChatType.VIDEO));
        actions.add(new GiftAction());
        actions.add(new EarnAction());
        actions.add(new ChatHiAction());
        actions.add(new ShopAction());
        P2PMessageActivity.start(context, account, actions);
    }
}
