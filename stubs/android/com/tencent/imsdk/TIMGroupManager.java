// Tencent IM SDK v4 replacement (in-process, memory only): groups and their members. createGroup is
// how a group comes to exist here (the creator is its owner).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every group and its members in memory, so each call answers from this map at once instead
 * of asking the server. createGroup, addMembers and modifyMemberInfo change the map, and
 * TIMManager.send asks canSend and memberIds before delivering.
 */
public class TIMGroupManager {
    private static final int ERR_NO_GROUP = 10010, ERR_NO_RIGHT = 10007, ERR_MUTED = 10017;
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Group> groups = new HashMap<>();
    private int created;

    private static class Group {
        String name;
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
    }

    public static class CreateGroupParam {
        final String name;
        String groupId;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        /**
         * The group type is ignored, so every group behaves the same here, while in the SDK the
         * type decides the rules for joining and messages.
         */
        public CreateGroupParam(String type, String name) {
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    /** What to change on one member: role, mute time in seconds (0 or less unmutes) and custom fields. */
    public static class ModifyMemberInfoParam {
        final String groupId, identifier;
        int roleType;
        Long silence;
        Map<String, byte[]> customInfo;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        public long getSilence() {
            return silence == null ? 0 : silence;
        }

        public void setSilence(long silence) {
            this.silence = silence;
        }

        public Map<String, byte[]> getCustomInfo() {
            return customInfo;
        }

        public void setCustomInfo(Map<String, byte[]> customInfo) {
            this.customInfo = customInfo;
        }

        @Override
        public String toString() {
            return "ModifyMemberInfoParam{" + groupId + ", " + identifier + ", role=" + roleType + ", silence=" + silence + "}";
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    void reset() {
        groups.clear();
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        String id = param.groupId != null ? param.groupId : "@TGS#" + (++created);
        if (me == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
        } else if (groups.containsKey(id)) {
            TIMManager.fail(cb, 10021, "group id in use");
        } else {
            Group g = new Group();
            g.name = param.name;
            TIMGroupMemberInfo owner = new TIMGroupMemberInfo(me);
            owner.role = 400;
            g.members.put(me, owner);
            for (TIMGroupMemberInfo m : param.members) {
                if (!g.members.containsKey(m.getUser())) g.members.put(m.getUser(), new TIMGroupMemberInfo(m.getUser()));
            }
            groups.put(id, g);
            TIMManager.answer(cb, id);
        }
    }

    /** New members get the member role and the group's conversation; a missing group is left alone. */
    void addMembers(String groupId, List<String> ids) {
        Group g = groups.get(groupId);
        if (g == null) return;
        for (String id : ids) {
            if (!g.members.containsKey(id)) g.members.put(id, new TIMGroupMemberInfo(id));
            TIMManager.getInstance().conversation(id, TIMConversationType.Group, groupId);
        }
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        Group g = groups.get(groupId);
        TIMGroupMemberInfo self = g == null ? null : g.members.get(TIMManager.getInstance().getLoginUser());
        if (g == null) TIMManager.fail(cb, ERR_NO_GROUP, "no such group");
        else if (self == null) TIMManager.fail(cb, ERR_NO_RIGHT, "not a member of the group");
        else TIMManager.answer(cb, new TIMGroupSelfInfo(self));
    }

    public void getGroupMembersInfo(String groupId, List<String> ids, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Group g = groups.get(groupId);
        if (g == null) {
            TIMManager.fail(cb, ERR_NO_GROUP, "no such group");
            return;
        }
        List<TIMGroupMemberInfo> out = new ArrayList<>();
        for (String id : ids) if (g.members.containsKey(id)) out.add(new TIMGroupMemberInfo(g.members.get(id)));
        TIMManager.answer(cb, out);
    }

    /** The owner may change anyone else; an admin may change plain members but not roles. */
    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        Group g = groups.get(param.groupId);
        if (g == null) {
            TIMManager.fail(cb, ERR_NO_GROUP, "no such group");
            return;
        }
        TIMGroupMemberInfo self = g.members.get(TIMManager.getInstance().getLoginUser());
        TIMGroupMemberInfo target = g.members.get(param.identifier);
        boolean allowed = self != null && target != null && self != target
                && (self.role == 400 || self.role == 300 && target.role == 200 && param.roleType == 0);
        if (!allowed) {
            TIMManager.fail(cb, ERR_NO_RIGHT, "no permission");
            return;
        }
        if (param.roleType != 0) target.role = param.roleType;
        if (param.silence != null) target.silenceUntil = param.silence > 0 ? System.currentTimeMillis() / 1000 + param.silence : 0;
        if (param.customInfo != null) target.customInfo.putAll(param.customInfo);
        TIMManager.answer(cb);
    }

    int canSend(String groupId, String user) {
        Group g = groups.get(groupId);
        TIMGroupMemberInfo m = g == null ? null : g.members.get(user);
        if (g == null) return ERR_NO_GROUP;
        if (m == null) return ERR_NO_RIGHT;
        return m.silenceUntil > System.currentTimeMillis() / 1000 ? ERR_MUTED : 0;
    }

    List<String> memberIds(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new ArrayList<>() : new ArrayList<>(g.members.keySet());
    }

    String groupName(String groupId) {
        Group g = groups.get(groupId);
        return g == null || g.name == null ? groupId : g.name;
    }
}
