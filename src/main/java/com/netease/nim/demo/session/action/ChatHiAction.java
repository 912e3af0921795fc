/*
 * Chat-input action with the hi icon and label. A tap opens ChatHiActivity for the session
 * account, passed unchanged rather than with "bingo" removed.
 */
package com.netease.nim.demo.session.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.callero.luck.R;
import com.callero.luck.ui.message.view.ChatHiActivity;

public class ChatHiAction extends BaseAction {

    public ChatHiAction() {
        super(R.drawable.message_plus_hi_selector, R.string.input_panel_hi);
    }

    @Override
    public void onClick() {
        ChatHiActivity.startChatHiActivity(getActivity(), getAccount());
    }


}
