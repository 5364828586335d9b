// TUIKit replacement: the logged-in user's conversation list (pinned first, then newest), pinning
// (kept in memory per user) and deleting; the shown lists refresh on each change, and each load
// tells the unread watchers the total of unread messages.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final Map<String, Set<String>> pinned = new HashMap<>(); // user -> pinned peer ids
    private final List<Runnable> watchers = new ArrayList<>();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private int unreadTotal;

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the sorted list at once and also pushes the unread total to the watchers, unlike
     * TUIKit, whose loadConversation takes a callback and delivers the conversations
     * asynchronously.
     */
    public List<ConversationInfo> loadConversation() {
        List<ConversationInfo> out = new ArrayList<>();
        int unread = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            String id = c.getPeer(), title = c.getGroupName(), icon = "";
            boolean group = c.getType() == TIMConversationType.Group;
            if (!group) {
                TIMFriend friend = TIMFriendshipManager.getInstance().queryFriend(id);
                TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(id);
                title = friend != null && !TextUtils.isEmpty(friend.getRemark()) ? friend.getRemark()
                        : TextUtils.isEmpty(profile.getNickName()) ? id : profile.getNickName();
                icon = profile.getFaceUrl();
            }
            TIMMessage last = c.getLastMsg();
            String text = last == null ? "" : last.getElement(0) instanceof TIMTextElem ? ((TIMTextElem) last.getElement(0)).getText() : "[自定义消息]";
            unread += c.getUnreadMessageNum();
            out.add(new ConversationInfo(id, group, title, icon, text, last == null ? 0 : last.timestamp(), c.getUnreadMessageNum(), isTopC(id)));
        }
        Collections.sort(out, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        unreadTotal = unread;
        for (MessageUnreadWatcher w : new ArrayList<>(unreadWatchers)) w.updateUnread(unread);
        return out;
    }

    public void deleteConversation(String id, boolean isGroup) {
        TIMManager.getInstance().deleteConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
        pinned().remove(id);
        changed();
    }

    public void setConversationTop(String id, boolean top) {
        if (top) pinned().add(id);
        else pinned().remove(id);
        changed();
    }

    /** The fork's name for whether the conversation with that id is pinned. */
    public boolean isTopC(String id) {
        return pinned().contains(id);
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.add(watcher);
        watcher.updateUnread(unreadTotal);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public void destroyConversation() {
        watchers.clear();
        unreadWatchers.clear();
    }

    void addWatcher(Runnable watcher) {
        watchers.add(watcher);
    }

    void removeWatcher(Runnable watcher) {
        watchers.remove(watcher);
    }

    private Set<String> pinned() {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) return new HashSet<>();
        Set<String> s = pinned.get(me);
        if (s == null) pinned.put(me, s = new HashSet<>());
        return s;
    }

    private void changed() {
        for (Runnable r : new ArrayList<>(watchers)) r.run();
    }
}
