// Stand-in for the NIM SDK's SessionTypeEnum: kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
