// Stand-in for the NIM SDK's MsgService: sending messages and the unread count.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Marks the message success and keeps it (ImServer.sent()); a P2P message also goes to its recipient (ImServer). */
    void sendMessage(IMMessage message, boolean resend);

    /** Both deletes drop the received messages of the session. */
    void deleteRecentContact2(String account, SessionTypeEnum type);

    void deleteRoamingRecentContact(String account, SessionTypeEnum type);

    /** Received messages not yet read. */
    int getTotalUnreadCount();

    /** Marks the received messages of the session read (the chat screen calls it). */
    void clearUnreadCount(String account, SessionTypeEnum type);

    /** One entry per peer of the received messages, latest first. */
    List<RecentContact> queryRecentContactsBlock();
}
