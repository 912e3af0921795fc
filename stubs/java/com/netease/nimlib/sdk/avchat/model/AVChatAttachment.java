// Stand-in for the NIM SDK's AVChatAttachment: the call record carried by a message.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private final AVChatRecordState state;

    public AVChatAttachment(AVChatRecordState state) {
        this.state = state;
    }

    public AVChatRecordState getState() {
        return state;
    }
}
