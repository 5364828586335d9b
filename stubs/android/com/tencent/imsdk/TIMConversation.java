// Tencent IM SDK v4 replacement (in-process, memory only): one user's conversation with a peer or a
// group; sending stores the message here and in each receiver's conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>(); // oldest first
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getGroupName() {
        return type == TIMConversationType.Group ? TIMGroupManager.getInstance().groupName(peer) : "";
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /** Up to count messages older than lastMsg (or the newest ones), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        int i = lastMsg == null ? msgs.size() : msgs.indexOf(lastMsg);
        for (i--; i >= 0 && out.size() < count; i--) out.add(msgs.get(i));
        TIMManager.answer(cb, out);
    }

    public TIMMessage getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        unread = 0;
        TIMManager.answer(cb);
    }
}
