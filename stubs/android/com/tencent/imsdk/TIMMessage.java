// Tencent IM SDK v4 replacement (in-process, memory only): a message; the same object is kept in the
// sender's and each receiver's conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    String sender;
    long time;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch at which it was sent. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Deletes it from the logged-in user's conversation. */
    public boolean remove() {
        return TIMManager.getInstance().removeMessage(this);
    }
}
