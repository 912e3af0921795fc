// Stand-in for the NIM SDK's MsgAttachment: the custom content of a message (Serializable, like the message).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
