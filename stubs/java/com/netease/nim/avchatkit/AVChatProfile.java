// Stand-in for the NIM AVChatKit's AVChatProfile: whether a call is going on (the call screen is open).
package com.netease.nim.avchatkit;

public class AVChatProfile {
    private static final AVChatProfile INSTANCE = new AVChatProfile();
    private boolean chatting;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return chatting;
    }

    /** Set by the call screen. */
    public void setAVChatting(boolean chatting) {
        this.chatting = chatting;
    }
}
