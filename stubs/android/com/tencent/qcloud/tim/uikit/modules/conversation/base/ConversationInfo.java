// TUIKit replacement: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String id, title, iconUrl, lastMessage;
    private final boolean group, top;
    private final long lastMessageTime, unRead;

    /**
     * Unlike the kit's, built once with no setters, and the last message is plain text, not a
     * MessageInfo.
     */
    public ConversationInfo(String id, boolean group, String title, String iconUrl, String lastMessage,
                            long lastMessageTime, long unRead, boolean top) {
        this.id = id;
        this.group = group;
        this.title = title;
        this.iconUrl = iconUrl;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unRead = unRead;
        this.top = top;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public long getUnRead() {
        return unRead;
    }

    public boolean isTop() {
        return top;
    }
}
