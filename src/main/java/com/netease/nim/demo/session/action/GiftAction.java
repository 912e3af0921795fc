/*
 * Opens the gift-sending screen for the current peer. onClick looks up the peer's Userinfo by the
 * account with "bingo" removed and converts its icon through f.a().h. It then passes the stripped
 * account, nickname, sex and icon, along with the fixed arguments "2", "1" and "", to
 * SendGiftActivity.
 */
package com.netease.nim.demo.session.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.callero.luck.R;
import com.callero.luck.DbManager;
import com.callero.luck.b.BroadcastHelper;
import com.callero.luck.b.f;
import com.callero.luck.database.Entity.Userinfo;
import com.callero.luck.ui.user.view.info.SendGiftActivity;
import com.callero.luck.utils.ToastUtils;

public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.message_plus_gift_selector, R.string.input_panel_gift);
    }

    @Override
    public void onClick() {
        // If the user lookup gives null, "userinfo" is broadcast and a toast asks to retry, and the gift
        // screen does not open.
        String account = getAccount().replace("bingo", "");
        Userinfo userinfo = DbManager.getInstance().getUserinfo(account);
        if(userinfo == null){
            BroadcastHelper.getInstance(getActivity()).send("userinfo",account);
            ToastUtils.showToast(getActivity(),"请稍后再试试");
            return;
        }
        String icon = f.a().h(userinfo.getIcon());
        SendGiftActivity.startSendGiftAct(getActivity(),"2",account,userinfo.getNickname(),userinfo.getSex(),icon,"1","");
    }

}
