package com.netease.nim.demo.session.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.callero.luck.R;
import com.callero.luck.utils.IntentUtils;

public class ShopAction extends BaseAction {

    public ShopAction() {
        super(R.drawable.message_plus_shop_selector, R.string.input_panel_shop);
    }

    @Override
    public void onClick() {
        // After opening the shop link, the activity hosting the panel is finished, so the chat
        // closes.
        IntentUtils.openUrl(getActivity(), "bingo://ui_shoping");
        getActivity().finish();
    }
}
