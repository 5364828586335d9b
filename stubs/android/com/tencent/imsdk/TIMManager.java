// Tencent IM SDK v4 replacement (in-process, memory only): init, login/logout, the logged-in user and
// each user's conversations. Callbacks run on the main thread after the call returns, as the SDK's do.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the login state and every user's conversations inside this one process. A message sent
 * under one login therefore shows up in another user's conversations when that user logs in later,
 * where the SDK would sync it through the server.
 */
public class TIMManager {
    static final int ERR_NOT_INIT = 6013, ERR_NOT_LOGIN = 6014;
    private static final TIMManager INSTANCE = new TIMManager();
    private int sdkAppId;
    private String loginUser;
    private final Map<String, Map<String, TIMConversation>> convs = new HashMap<>(); // owner -> key -> conversation

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored here and true is always returned, whereas the SDK needs the context
     * to set itself up and can report failure.
     */
    public boolean init(Context context, int sdkAppId) {
        this.sdkAppId = sdkAppId;
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (sdkAppId == 0) {
            fail(cb, ERR_NOT_INIT, "sdk not initialized");
            return;
        }
        int err = checkSig(identifier, userSig);
        if (err != 0) {
            fail(cb, err, "UserSig rejected");
            return;
        }
        loginUser = identifier;
        answer(cb);
    }

    /** A UserSig here is Base64 of JSON {TLS.sdkappid, TLS.identifier, TLS.time, TLS.expire}; it is not signed. */
    private int checkSig(String identifier, String sig) {
        try {
            JSONObject o = new JSONObject(new String(Base64.decode(sig, Base64.NO_WRAP), "UTF-8"));
            if (o.getInt("TLS.sdkappid") != sdkAppId) return 70009;
            if (!o.getString("TLS.identifier").equals(identifier)) return 70013;
            if (o.getLong("TLS.time") + o.getLong("TLS.expire") < System.currentTimeMillis() / 1000) return 70001;
            return 0;
        } catch (Exception e) {
            return 70003;
        }
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        answer(cb);
    }

    /** For tests only: forgets every user's conversations, friends and groups (the SDK has no such call). */
    public static void resetForTests() {
        INSTANCE.loginUser = null;
        INSTANCE.convs.clear();
        TIMFriendshipManager.getInstance().reset();
        TIMGroupManager.getInstance().reset();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    /** The logged-in user's conversations that hold messages, and those of the groups the user is in. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        for (TIMConversation c : convsOf(loginUser).values()) {
            if (!c.msgs.isEmpty() || c.getType() == TIMConversationType.Group
                    && TIMGroupManager.getInstance().memberIds(c.getPeer()).contains(loginUser)) out.add(c);
        }
        return out;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return convsOf(loginUser).remove(type + "/" + peer) != null;
    }

    private Map<String, TIMConversation> convsOf(String owner) {
        if (owner == null) return new HashMap<>();
        Map<String, TIMConversation> m = convs.get(owner);
        if (m == null) convs.put(owner, m = new LinkedHashMap<>());
        return m;
    }

    TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> m = convsOf(owner);
        TIMConversation c = m.get(type + "/" + peer);
        if (c == null) m.put(type + "/" + peer, c = new TIMConversation(owner, type, peer));
        return c;
    }

    void send(TIMConversation c, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String me = loginUser;
        if (me == null || !me.equals(c.owner)) {
            fail(cb, ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<String> to;
        if (c.getType() == TIMConversationType.C2C) {
            if (TIMFriendshipManager.getInstance().blocked(c.getPeer(), me)) {
                fail(cb, 20007, "the receiver has blacklisted the sender");
                return;
            }
            to = Collections.singletonList(c.getPeer());
        } else {
            int err = TIMGroupManager.getInstance().canSend(c.getPeer(), me);
            if (err != 0) {
                fail(cb, err, "cannot send to this group");
                return;
            }
            to = TIMGroupManager.getInstance().memberIds(c.getPeer());
        }
        msg.sender = me;
        msg.time = System.currentTimeMillis() / 1000;
        c.msgs.add(msg);
        for (String u : to) {
            if (u.equals(me)) continue;
            TIMConversation r = conversation(u, c.getType(), c.getType() == TIMConversationType.C2C ? me : c.getPeer());
            r.msgs.add(msg);
            r.unread++;
        }
        answer(cb, msg);
    }

    boolean removeMessage(TIMMessage msg) {
        boolean removed = false;
        for (TIMConversation c : convsOf(loginUser).values()) removed |= c.msgs.remove(msg);
        return removed;
    }

    static void answer(TIMCallBack cb) {
        if (cb != null) post(cb::onSuccess);
    }

    static <T> void answer(TIMValueCallBack<T> cb, T value) {
        if (cb != null) post(() -> cb.onSuccess(value));
    }

    static void fail(TIMCallBack cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }

    static void fail(TIMValueCallBack<?> cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
