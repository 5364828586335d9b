// Tencent IM SDK v4 replacement (in-process, memory only): one pending friend request: the other
// user and their nickname.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    private final String identifier, nickname;

    public TIMFriendPendencyItem(String identifier, String nickname) {
        this.identifier = identifier;
        this.nickname = nickname;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickname() {
        return nickname;
    }
}
