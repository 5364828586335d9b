// Tencent IM SDK v4 replacement (in-process, memory only): a group member: role (400 owner,
// 300 admin, 200 member), muted-until time and custom fields.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupMemberInfo {
    private final String user;
    int role = 200;
    long silenceUntil;
    final Map<String, byte[]> customInfo;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
        this.customInfo = new HashMap<>();
    }

    /** A copy of another member's state at this moment. */
    protected TIMGroupMemberInfo(TIMGroupMemberInfo other) {
        user = other.user;
        role = other.role;
        silenceUntil = other.silenceUntil;
        customInfo = new HashMap<>(other.customInfo);
    }

    public String getUser() {
        return user;
    }

    public int getRole() {
        return role;
    }

    /** Seconds since the epoch until which the member is muted (0: not muted). */
    public long getSilenceSeconds() {
        return silenceUntil;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    @Override
    public String toString() {
        return "TIMGroupMemberInfo{" + user + ", role=" + role + ", silenceUntil=" + silenceUntil + "}";
    }
}
