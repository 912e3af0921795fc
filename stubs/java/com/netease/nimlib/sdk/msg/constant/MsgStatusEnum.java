// Stand-in for the NIM SDK's MsgStatusEnum: sent (success/fail) or received (unread/read).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success, fail, unread, read
}
