// Tencent IM replacement: the IM service's server-side API (its REST API's add_group_member and
// friend_import), which the app's server calls; not part of the client SDK. In-process here, so it
// reaches the IM replacement when the server replacement runs in the app's process (the program's
// start, the tests).
package com.tencent.imsdk;

import java.util.List;

public final class ServerApi {
    private ServerApi() {
    }

    /** Adds users to an existing group with the member role; the group's conversation then shows for each. */
    public static void addGroupMembers(String groupId, List<String> ids) {
        TIMGroupManager.getInstance().addMembers(groupId, ids);
    }

    /** Makes the two users friends of each other. */
    public static void makeFriends(String a, String b) {
        TIMFriendshipManager.getInstance().befriend(a, b);
        TIMFriendshipManager.getInstance().befriend(b, a);
    }
}
