/*
 * Starts an outgoing audio or video call to the chat's account, but only after a chain of checks.
 * onClick first checks the network. startAudioVideoCall then compares stored peer values (id, sex,
 * audio and video status) read through l, and hands off to voiceChat or videoChat. Those two
 * methods either call AVChatKit.outgoingCall, show a toast, or open a pay dialog, depending on the
 * user's sex, the coin balance and the peer's rate.
 */
package com.netease.nim.demo.session.action;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.callero.luck.BApplication;
import com.callero.luck.R;
import com.callero.luck.b.f;
import com.callero.luck.b.l;
import com.callero.luck.utils.c.LogUtils;
import com.callero.luck.utils.ToastUtils;
import com.callero.luck.wdiget.dialog.DialogHelper;

public class AVChatAction extends BaseAction {
    /**
     * Set once in the constructor. outgoingCall always passes this field's value, not the type
     * argument given to startAudioVideoCall.
     */
    public AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        // AUDIO selects the audio icon and label; any other type, VIDEO included, gets the video
        // ones.
        super(avChatType == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector : R.drawable.message_plus_video_chat_selector, avChatType == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
            if(NetworkUtil.isNetAvailable(getActivity())){
                startAudioVideoCall(avChatType);
            }else {
                ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available));
            }
    }

    public void startAudioVideoCall(final AVChatType type) {
        LogUtils.getInstance().d("voiceChat : startAudioVideoCall  0");
        // The stored peer id must equal the account with "bingo" removed, e.g. account "bingo123"
        // matches stored "123"; otherwise the call is refused with a retry toast.
        if(!l.a("chatuser_userid").equals(getAccount().replace("bingo", ""))){
            ToastUtils.showToast(getActivity(),"请稍后再试试");
            return;
        }

        if(l.a("sex").equals(l.a("chatuser_sex"))){
            ToastUtils.showToast(getActivity(),"抱歉，同性不允许音视频通话");
            return;
        }
        // Status "1" means unavailable, and an unset status defaults to "0". Rates default to "5"
        // for audio and "10" for video when unset.
        String t_audio = l.b("chatuser_audio_status", "0");
        String vorate = l.b("chatuser_audio_rate", "5");
        String t_video = l.b("chatuser_video_status", "0");
        String virate = l.b("chatuser_video_rate", "10");

        if(type == AVChatType.AUDIO && t_audio.equals("1")){
            ToastUtils.showToast(getActivity(),"对方【语音通话】暂不方便，赠礼物可通知开启");
            return;
        }

        if(type == AVChatType.VIDEO && t_video.equals("1")){
            ToastUtils.showToast(getActivity(),"对方【视频通话】暂不方便，赠礼物可通知开启");
            return;
        }
        LogUtils.getInstance().d("startAudioVideoCall  1");

        // A type other than AUDIO or VIDEO passes every check but starts no call.
        if(type == AVChatType.AUDIO){
            voiceChat(vorate);
        }else if(type == AVChatType.VIDEO){
            videoChat(virate);
        }

    }

    private void voiceChat(String vorate) {
        // When b is 2005 or 2006 and "shield" is "1", the call starts with no coin check at all.
        if (BApplication.b == 2005 || BApplication.b == 2006) {
            if ("1".equals(l.a("shield"))) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
                return;
            }
        }
        // In this branch the vorate argument is ignored, and the peer's "chatuser_money" must be
        // strictly greater than the stored "Vorates".
        if(l.a("sex").equals("1")){ //sex 为 1 时 只有对方金币高于费率才允许拨打
            if(Float.parseFloat(l.a("chatuser_money")) > Float.parseFloat(l.a("Vorates"))){
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
            }else {
                ToastUtils.showToast(getActivity(),"对方金币不足，去【赚佣金】发推荐套餐充币");
            }
            return;
        }



        float gold = Float.parseFloat(f.a().g()); //金币余额
        // Stays 5 if vorate is not an integer, e.g. "5.5" fails to parse.
        int rate = 5;
        try {
             rate = Integer.parseInt(vorate) * 1;
        } catch (NumberFormatException e) {

        }

        // A rate of 0 means the call starts without checking the balance.
        if(rate == 0){
            AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
        }else {

            // The comparison is strict: with gold 5 and rate 5, the pay dialog opens instead of a
            // call.
            if(gold > rate){            //余额大于费率 则拨打语音
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
            }else {                                            //如果不满足 跳转充值
                // The dialog receives the rate as its amount. paySuccess is empty, so paying does
                // not start the call and the user must tap again.
                DialogHelper.showPayDialog(getActivity(),rate, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String mess) {
                        ToastUtils.showToast(getActivity(),mess);
                    }
                    @Override
                    public void paySuccess() {

                    }
                });
            }

        }

    }

    /**
     * Follows the same steps as voiceChat, but uses "Virates", a default rate of 10, and a balance
     * rule of more than two rate units.
     */
    private void videoChat(String virate) {
        if (BApplication.b == 2005 || BApplication.b == 2006) {
            if ("1".equals(l.a("shield"))) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
                return;
            }
        }
        if(l.a("sex").equals("1")){ //sex 为 1 时 只有对方金币高于费率才允许拨打
            if(Float.parseFloat(l.a("chatuser_money")) > Float.parseFloat(l.a("Virates"))){
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
            }else {
                ToastUtils.showToast(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
            return;
        }
        float gold = Float.parseFloat(f.a().g());
        int rate = 10;
        try {
            rate = Integer.parseInt(virate);
        } catch (NumberFormatException e) {

        }
        if(rate == 0){
            AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
        }else {
            // The division is floating point because gold is a float. Gold 25 with rate 10 gives
            // 2.5 and calls; gold 20 gives 2.0, which is not more than 2, so the dialog opens.
            if((gold/rate)>2){ //视频通话至少大于2分钟 如果满足则拨打视频
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType.getValue(), 1);
            }else {                                    //如果不满足 显示充值提示
                // The amount shown is two rate units, e.g. 20 for rate 10.
                DialogHelper.showPayDialog(getActivity(),rate*2, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String mess) {
                        ToastUtils.showToast(getActivity(),mess);
                    }
                    @Override
                    public void paySuccess() {

                    }
                });
            }

        }

    }



}
