/*
 * Lets an authenticated user pick a recharge package and send it to the peer as a custom P2P
 * message. onClick reads "Isauth": "1" opens the package list dialog, and any other value shows
 * the verification prompt. A chosen RechargeBean must pass a peer lookup and a balance check.
 * sendEarnMessage then copies it into an EarnAttachment, adds any push config and sends it.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.callero.luck.R;
import com.callero.luck.DbManager;
import com.callero.luck.b.BroadcastHelper;
import com.callero.luck.b.SpUtils;
import com.callero.luck.database.Entity.Userinfo;
import com.callero.luck.ui.message.EarnAttachment;
import com.callero.luck.ui.pay.bean.RechargeBean;
import com.callero.luck.ui.user.view.info.RealAuthActivity;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.dialog.DialogHelper;

import java.util.Map;

public class EarnAction extends BaseAction {
    public EarnAction() {
        super(R.drawable.message_plus_earn_selector, R.string.input_panel_earn);
    }

    @Override
    public void onClick() {
        // An unset value defaults to "0", which counts as not verified.
        String isauth = SpUtils.getString("Isauth", "0");
        if(isauth.equals("1")){
            DialogHelper.showEarnListDialog(getActivity(), new DialogHelper.EarnItemClickListener() {
                @Override
                public void click(RechargeBean b) {
                    // The account has "bingo" removed before the lookup. If the lookup gives null,
                    // "userinfo" is broadcast, a toast shows, and the dialog stays open.
                    String account = getAccount().replace("bingo", "");
                    Userinfo userinfo = DbManager.getInstance().getUserinfo(account);
                    if(userinfo == null){
                        BroadcastHelper.getInstance(getActivity()).send("userinfo",account);
                        ToastUtils.showToast(getActivity(),"请稍后再试试");
                        return;
                    }
                    // If the stored money cannot be parsed, gold stays 0, so the package is still
                    // sent.
                    float gold = 0;
                    try {
                       gold = Float.parseFloat(userinfo.getMoney());
                    }catch (NumberFormatException e){

                    }

                    // Only more than 1500 refuses; exactly 1500 still sends. Returning here leaves
                    // the list dialog open.
                    if(gold > 1500){
                        ToastUtils.showToast(getActivity(),"对方金币足够哟！");
                        return;
                    }
                    sendEarnMessage(b);
                    // The dialog is dismissed only after a message was actually sent.
                    DialogHelper.dismissDialog();
                }
            });
        }else {
            showAuth();
        }
    }

    public void showAuth() {
        // Both callbacks ignore needGold. Confirm opens RealAuthActivity without dismissing the
        // dialog.
        DialogHelper.showDialogPrivilegedOrPay(getActivity(),"还没认证哦","取消","去认证",new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int needGold) {
                Intent intent = new Intent(getActivity(), RealAuthActivity.class);
                getActivity().startActivity(intent);
            }
            @Override
            public void cancel(int needGold) {
                DialogHelper.dismissDialog();
            }
        });

    }

    /**
     * The message gets custom push content and payload only when a CustomPushContentProvider is
     * registered; otherwise it is sent without them.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Every package field listed is copied one to one, so a new RechargeBean field reaches the
     * peer only if a setter call is added here.
     */
    public void sendEarnMessage( RechargeBean b) { //发送套餐信息
        EarnAttachment attachment = new EarnAttachment();
        attachment.setAppid(b.getAppid());
        attachment.setCash(b.getCash());
        attachment.setChooseid(b.getChooseid());
        attachment.setCountdown(b.getCountdown());
        attachment.setDesc(b.getDesc());
        attachment.setGrade(b.getGrade());
        attachment.setIco(b.getIco());
        attachment.setLabel(b.getLabel());
        attachment.setMoney(b.getMoney());
        attachment.setPaymark(b.getPaymark());
        attachment.setPaytype(b.getPaytype());
        attachment.setPorid(b.getPorid());
        attachment.setRatio(b.getRatio());
        attachment.setSmatch(b.getSmatch());
        attachment.setSubtitle(b.getSubtitle());
        attachment.setTags(b.getTags());
        attachment.setTitle(b.getTitle());
        attachment.setTmatch(b.getTmatch());

        // The recipient is the unstripped session account, and "赚佣金" is the fixed content text.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "赚佣金", attachment);
        appendPushConfig(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }


}
