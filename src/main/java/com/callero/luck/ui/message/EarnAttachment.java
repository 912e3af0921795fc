package com.callero.luck.ui.message;

import com.alibaba.fastjson.JSON;
import com.callero.luck.ui.pay.bean.RechargeBean;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** Attachment of the earn message: every field of a recharge package; toJson/fromJson give its JSON form. */
public class EarnAttachment extends RechargeBean implements MsgAttachment {

    public String toJson(boolean send) {
        return JSON.toJSONString(this);
    }

    public static EarnAttachment fromJson(String json) {
        return JSON.parseObject(json, EarnAttachment.class);
    }
}
