// Stand-in for the NIM SDK's RecentContact: one conversation of the received messages (ImServer builds it).
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    /** The peer's account. */
    String getContactId();

    /** The text of the latest message. */
    String getContent();

    int getUnreadCount();
}
