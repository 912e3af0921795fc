// Stand-in for the NIM SDK's AVChatRecordState: how a call ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success, Missed
}
