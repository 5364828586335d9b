// Tencent IM SDK v4 replacement (in-process, memory only): profiles, friends, friend requests and
// blacklists of every user this process has seen, read and written as the logged-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.friendship.TIMPendencyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps profiles, friend lists, blacklists and pending requests for every user in one set of
 * in-memory maps, and calls such as addFriend, doResponse and deleteFriends change both users'
 * sides at once. The real SDK holds only the logged-in user's side and asks the server for the
 * rest. Nothing here survives the process.
 */
public class TIMFriendshipManager {
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";
    public static final int TIM_FRIEND_DEL_BOTH = 2;
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, Map<String, TIMFriend>> friends = new HashMap<>(); // owner -> friend id -> friend
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, Set<String>> requests = new HashMap<>(); // receiver -> requesters

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) profiles.put(id, p = new TIMUserProfile(id));
        return p;
    }

    private Map<String, TIMFriend> friendsOf(String id) {
        Map<String, TIMFriend> m = friends.get(id);
        if (m == null) friends.put(id, m = new LinkedHashMap<>());
        return m;
    }

    private static Set<String> of(Map<String, Set<String>> m, String id) {
        Set<String> s = m.get(id);
        if (s == null) m.put(id, s = new LinkedHashSet<>());
        return s;
    }

    void reset() {
        profiles.clear();
        friends.clear();
        blacklists.clear();
        requests.clear();
    }

    boolean blocked(String owner, String who) {
        return of(blacklists, owner).contains(who);
    }

    void befriend(String owner, String friend) {
        if (!friendsOf(owner).containsKey(friend)) friendsOf(owner).put(friend, new TIMFriend(profile(friend)));
    }

    /** Follows the other user's Tag_Profile_IM_AllowType (AllowAny, NeedConfirm by default, DenyAny). */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        String me = me(), to = request.getIdentifier();
        if (me == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        int code = 0;
        String info = "OK";
        String allow = profile(to).getAllowType();
        if (friendsOf(me).containsKey(to)) {
            code = 30001;
            info = "Err_SNS_FriendAdd_Friend_Exist";
        } else if (blocked(me, to)) {
            code = 30515;
        } else if (blocked(to, me)) {
            code = 30525;
        } else if ("AllowType_Type_DenyAny".equals(allow)) {
            code = 30516;
        } else if ("AllowType_Type_AllowAny".equals(allow) || of(requests, me).remove(to)) {
            befriend(me, to);
            befriend(to, me);
        } else {
            of(requests, to).add(me);
            code = 30539;
        }
        TIMManager.answer(cb, new TIMFriendResult(to, code, info));
    }

    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        String me = me(), from = response.getIdentifier();
        if (me == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        of(requests, me).remove(from);
        if (response.getResponseType() != TIMFriendResponse.TIM_FRIEND_RESPONSE_REJECT) befriend(from, me);
        if (response.getResponseType() == TIMFriendResponse.TIM_FRIEND_RESPONSE_AGREE_AND_ADD) befriend(me, from);
        TIMManager.answer(cb, new TIMFriendResult(from, 0, "OK"));
    }

    /** The friend requests the logged-in user has received (or, TIM_PENDENCY_SEND_OUT, sent) that are not answered yet. */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        String me = me();
        if (me == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<TIMFriendPendencyItem> items = new ArrayList<>();
        boolean in = request.getTimPendencyGetType() == TIMPendencyType.TIM_PENDENCY_COME_IN;
        for (Map.Entry<String, Set<String>> e : requests.entrySet()) {
            for (String from : e.getValue()) {
                String other = in ? from : e.getKey();
                if ((in ? e.getKey() : from).equals(me)) items.add(new TIMFriendPendencyItem(other, profile(other).getNickName()));
            }
        }
        TIMManager.answer(cb, new TIMFriendPendencyResponse(items));
    }

    public void deleteFriends(List<String> ids, int delFlag, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String me = me();
        if (me == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String id : ids) {
            friendsOf(me).remove(id);
            if (delFlag == TIM_FRIEND_DEL_BOTH) friendsOf(id).remove(me);
            out.add(new TIMFriendResult(id, 0, "OK"));
        }
        TIMManager.answer(cb, out);
    }

    /** Changes a friend's remark (key Tag_SNS_IM_Remark). */
    public void modifyFriend(String id, HashMap<String, Object> values, TIMCallBack cb) {
        TIMFriend friend = queryFriend(id);
        if (friend == null) {
            TIMManager.fail(cb, 30001, "not a friend");
            return;
        }
        // Only the remark key is read, and any other key in values is ignored here, unlike the
        // SDK, which also accepts other friend fields such as the friend group.
        if (values.containsKey("Tag_SNS_IM_Remark")) friend.setRemark(String.valueOf(values.get("Tag_SNS_IM_Remark")));
        TIMManager.answer(cb);
    }

    /** The logged-in user's friend with that id, or null. */
    public TIMFriend queryFriend(String id) {
        return me() == null ? null : friendsOf(me()).get(id);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        if (me() == null) TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
        else TIMManager.answer(cb, new ArrayList<>(friendsOf(me()).values()));
    }

    public TIMUserProfile queryUserProfile(String id) {
        return profile(id);
    }

    /**
     * forceUpdate is ignored here and the stored profile is always returned, while the SDK fetches
     * from the server when it is true. An id never seen before gets a new, empty profile.
     */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (me() == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : ids) out.add(profile(id));
        TIMManager.answer(cb, out);
    }

    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        if (me() == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        profile(me()).modify(values);
        TIMManager.answer(cb);
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(ids, true, cb);
    }

    public void deleteBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(ids, false, cb);
    }

    private void changeBlackList(List<String> ids, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (me() == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String id : ids) {
            if (add) of(blacklists, me()).add(id);
            else of(blacklists, me()).remove(id);
            out.add(new TIMFriendResult(id, 0, "OK"));
        }
        TIMManager.answer(cb, out);
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        if (me() == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<TIMFriend> out = new ArrayList<>();
        for (String id : of(blacklists, me())) out.add(new TIMFriend(profile(id)));
        TIMManager.answer(cb, out);
    }
}
