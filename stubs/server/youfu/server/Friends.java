/*
 * stubs/server: friends and people. Adding (daily limit: fewer for users without face verification;
 * the target's rule typeAddFriend 1 anyone / 2 note / 3 question / 4 refuses all; paid skip when the
 * target allows it), verification question, blacklist, delete, friend bomb, the weekly report counted
 * from what happened, 友福精灵 system messages, search criteria and the two card searches, online
 * matching, groups. A friend bomb accepted and a group invite also do their IM side through the IM
 * service's server API (com.tencent.imsdk.ServerApi), as the app's server does.
 */
package youfu.server;

import static youfu.server.StubServer.*;

import com.tencent.imsdk.ServerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Friends {
    static final int DAILY_ADDS = 5, DAILY_ADDS_VERIFIED = 20, FREE_MATCHES = 3;
    private static final String[] WEEKLY = {"添加好友数", "被添加好友数", "被通过好友数", "被拒绝好友数", "通过好友数",
            "目前你拉黑了多少好友", "未通过好友申请数", "拒绝数", "目前多少好友拉黑了你", "目前多少好友删除了你"};
    private static final String[] SEARCH = {"region", "industry", "dis", "homeTown", "agemini", "agemax", "gender",
            "diploma", "propertyAuth", "certiFicateAuth"};

    static void routes() {
        on("FriendManage/checkCount", r -> addsToday(r.me()) < dailyAdds(r.me()));
        on("FriendManage/addFriend", r -> add(r.me(), r.user("friendId"), false));
        on("FriendManage/skip", r -> {
            Rec u = r.me(), f = r.user("friendId");
            if (f.i("typeSkipFriend") != 1) throw new Fail(1406, "对方未开启付费添加");
            return add(u, f, true);
        });
        on("FriendManage/addFriendForBoom", r -> {
            Rec u = r.me(), from = r.user("friendId");
            befriend(u, from);
            ServerApi.makeFriends(u.s("userId"), from.s("userId"));
            st.t("adds").add(rec("from", from.s("userId"), "to", u.s("userId"), "time", now(), "ok", true, "bomb", true));
            return rec("isSuccess", true);
        });
        on("friendApply/insert", r -> {
            st.t("applies").add(rec("from", r.me().s("userId"), "to", r.user("friendId").s("userId"), "time", now()));
            return true;
        });
        on("FriendManage/getVerification", r -> question(r.me().s("userId")));
        on("FriendManage/setVerification", r -> question(r.me().s("userId")).with("problem", r.need("problem"), "answer", r.need("answer")));
        on("FriendManage/setAddType", r -> {
            int type = r.i("typeAddFriend");
            if (type < 1 || type > 4) throw new Fail(400, "验证方式不正确");
            r.me().with("typeAddFriend", type, "typeSkipFriend", r.i("typeSkipFriend"));
            return "";
        });
        on("FriendManage/blackFriend", r -> {
            st.black(r.me().s("userId")).add(r.user("friendId").s("userId"));
            return "";
        });
        on("FriendManage/removeBlack", r -> {
            st.black(r.me().s("userId")).remove(r.s("friendId"));
            return "";
        });
        on("FriendManage/deleteByUserIdAndFriendId", r -> {
            if (!unfriend(r.me().s("userId"), r.s("friendId"))) throw new Fail(1410, "关联关系删除数量为0");
            return "";
        });
        on("FriendManage/deleteFriends", r -> {
            for (String f : r.list("friendIds")) unfriend(r.me().s("userId"), f);
            return "";
        });
        on("Weekly/count", r -> {
            List<Rec> rows = new ArrayList<>();
            for (int t = 1; t <= WEEKLY.length; t++)
                rows.add(rec("typeName", WEEKLY[t - 1], "type", String.valueOf(t), "count", weekly(r.me().s("userId"), t).size()));
            return rows;
        });
        on("Weekly/list", r -> {
            Rec u = r.me();
            int t = r.i("type");
            if (t >= 7 && !Coins.has(u, 1) && now() - u.i("_weeklyOnce") > Coins.DAY) throw new Fail(1411, "请开通周报特权");
            return weekly(u.s("userId"), t).stream().map(id -> rec("faceUrl", Accounts.face(id), "nickname", Accounts.name(id), "userId", id))
                    .collect(Collectors.toList());
        });
        on("YoufuMsg/queryByUserId", r -> {
            List<Rec> mine = newest(where("msgs", m -> m.s("userId").equals(r.s("userId"))));
            return rec("data", page(mine, r.i("index"), r.i("count")), "count", mine.size());
        });
        on("UserSearch/getUserSearch", r -> criteria(r.me().s("userId")));
        on("UserSearch/setUserSearch", r -> {
            Rec c = criteria(r.me().s("userId"));
            for (String k : SEARCH) c.put(k, r.get(k));
            return new ArrayList<String>();
        });
        on("UserSearch/queryUserByUserSearch", r -> cards(r, false));
        on("UserSearch/v2/queryUserByUserSearchAuth", r -> cards(r, true));
        on("UserSearch/queryFriendBoom", r -> {
            Rec u = r.me();
            if (!Coins.has(u, 2)) throw new Fail(1412, "没有开通精准搜索");
            Rec c = rec("gender", r.i("gender"), "agemini", r.get("minAge"), "agemax", r.get("maxAge"), "region", r.s("region"),
                    "homeTown", r.s("homeTown"), "industry", r.s("industry"), "diploma", r.s("diploma"),
                    "certiFicateAuth", r.i("certiFicate"), "propertyAuth", r.i("property"));
            List<Rec> hits = strangers(u).filter(o -> matches(c, o, u)).collect(Collectors.toList());
            if (hits.isEmpty()) throw new Fail(1413, "没有符合条件的用户");
            Coins.spend(u, Coins.BOMB, "炸友", hits.size() + "人");
            for (Rec o : hits)
                msg(o.s("userId"), "5", "炸友提示", u.s("nickname") + " 想添加你为好友", "{\"userId\":\"" + u.s("userId") + "\"}");
            return rec("count", hits.size());
        });
        on("UserSearch/queryMatchingTimes", r -> rec("matchingTimes", r.me().i("_matchPaid"), "freeMatchingTimes", freeMatches(r.me())));
        on("UserSearch/friendMatching", r -> {
            Rec u = r.me();
            if (freeMatches(u) == 0 && u.i("_matchPaid") == 0) throw new Fail(1414, "剩余匹配次数不足");
            List<Rec> others = strangers(u).collect(Collectors.toList());
            if (others.isEmpty()) throw new Fail(1415, "暂时没有匹配到用户");
            if (freeMatches(u) > 0) u.with("_freeDay", today(), "_freeUsed", freeMatches(u) == FREE_MATCHES ? 1 : u.i("_freeUsed") + 1);
            else u.put("_matchPaid", u.i("_matchPaid") - 1);
            return match(u, others.get(RND.nextInt(others.size())));
        });
        on("UserSearch/agreefriendMatching", r -> {
            Rec m = match(r.me(), r.user("fromId"));
            return rec("fromUser", m.get("toUser"), "user", m.get("user"));
        });
        on("UserSearch/pushMatchingAddFriend", r -> {
            Rec m = pair(r.need("userId"), r.need("toId"));
            if (m != null) m.put("askedBy", r.s("userId"));
            return "";
        });
        on("UserSearch/pushMatchingAddFriendByYesOrNo", r -> {
            Rec m = pair(r.need("userId"), r.need("toId"));
            if (m != null) m.put("kept", true);
            return "";
        });
        on("FriendManage/deleteFriendForMatching", r -> {
            Rec m = pair(r.need("userId"), r.need("friendId"));
            if (m != null && !Boolean.TRUE.equals(m.get("kept"))) {
                st.t("matches").remove(m);
                unfriend(r.s("userId"), r.s("friendId"));
            }
            return "";
        });
        on("extend/getfaceUrls", r -> st.users.values().stream().filter(u -> !u.s("faceUrl").isEmpty() && !u.s("userId").equals(r.s("userId")))
                .map(u -> u.s("faceUrl")).limit(30).collect(Collectors.toList()));
        on("demo/getGroupId", r -> "G" + st.id());
        on("Group/joinGroup", r -> {
            for (String id : r.list("userIds")) st.t("groupMembers").add(rec("groupId", r.need("groupId"), "userId", id, "time", now()));
            ServerApi.addGroupMembers(r.s("groupId"), r.list("userIds"));
            return "";
        });
    }

    /** The add itself: limit, blacklist and the target's rule (a paid skip passes the rule), then both are friends. */
    private static List<Object> add(Rec u, Rec f, boolean skip) throws Fail {
        String me = u.s("userId"), to = f.s("userId");
        if (me.equals(to)) throw new Fail(400, "不能添加自己为好友");
        if (st.friends(me).contains(to)) return new ArrayList<>();
        if (addsToday(u) >= dailyAdds(u)) throw new Fail(1407, "今日添加好友次数已用完");
        boolean refused = st.black(to).contains(me) || !skip && f.i("typeAddFriend") == 4;
        if (skip && !refused) Coins.spend(u, Coins.SKIP, "付费添加好友", f.s("nickname"));
        st.t("adds").add(rec("from", me, "to", to, "time", now(), "ok", !refused));
        if (refused) throw new Fail(1408, "对方拒绝添加好友");
        befriend(u, f);
        return new ArrayList<>();
    }

    private static int dailyAdds(Rec u) {
        return u.s("comparisonFace").isEmpty() ? DAILY_ADDS : DAILY_ADDS_VERIFIED;
    }

    private static long addsToday(Rec u) {
        long since = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return where("adds", a -> a.s("from").equals(u.s("userId")) && a.i("time") >= since && !a.containsKey("bomb")).size();
    }

    static void befriend(Rec a, Rec b) {
        st.friends(a.s("userId")).add(b.s("userId"));
        st.friends(b.s("userId")).add(a.s("userId"));
    }

    private static boolean unfriend(String me, String other) {
        boolean was = st.friends(me).remove(other);
        st.friends(other).remove(me);
        if (was) st.t("deletes").add(rec("from", me, "to", other, "time", now()));
        return was;
    }

    private static Rec question(String userId) {
        Rec q = first("questions", x -> x.s("userId").equals(userId));
        if (q == null) st.t("questions").add(q = rec("userId", userId, "problem", "", "answer", ""));
        return q;
    }

    static void msg(String to, String type, String title, String text, String extend) {
        st.t("msgs").add(rec("id", st.id(), "tital", title, "msg", text, "userId", to, "msgType", type, "createTime", now(),
                "isInvalid", "0", "extend", extend));
    }

    /** The people behind weekly-report row `type` (1-based, in WEEKLY's order) over the last 7 days. */
    private static List<String> weekly(String me, int type) {
        int since = now() - 7 * 86400;
        Set<String> friends = st.friends(me);
        Stream<String> ids;
        switch (type) {
            case 1: ids = adds(since, a -> a.s("from").equals(me), "to"); break;
            case 2: ids = adds(since, a -> a.s("to").equals(me), "from"); break;
            case 3: ids = adds(since, a -> a.s("from").equals(me) && ok(a), "to"); break;
            case 4: ids = adds(since, a -> a.s("from").equals(me) && !ok(a), "to"); break;
            case 5: ids = adds(since, a -> a.s("to").equals(me) && ok(a), "from"); break;
            case 6: ids = st.black(me).stream(); break;
            case 7: ids = where("applies", a -> a.s("from").equals(me) && a.i("time") >= since && !friends.contains(a.s("to"))).stream().map(a -> a.s("to")); break;
            case 8: ids = adds(since, a -> a.s("to").equals(me) && !ok(a), "from"); break;
            case 9: ids = st.users.keySet().stream().filter(id -> st.black(id).contains(me)); break;
            case 10: ids = where("deletes", d -> d.s("to").equals(me) && d.i("time") >= since && !friends.contains(d.s("from"))).stream().map(d -> d.s("from")); break;
            default: ids = Stream.empty();
        }
        return ids.distinct().filter(st.users::containsKey).collect(Collectors.toList());
    }

    private static Stream<String> adds(int since, java.util.function.Predicate<Rec> p, String who) {
        return where("adds", a -> a.i("time") >= since && p.test(a)).stream().map(a -> a.s(who));
    }

    private static boolean ok(Rec a) {
        return Boolean.TRUE.equals(a.get("ok"));
    }

    private static Rec criteria(String userId) {
        Rec c = first("searches", x -> x.s("userId").equals(userId));
        if (c == null) {
            st.t("searches").add(c = rec("userId", userId, "region", "", "industry", "", "dis", 0, "homeTown", "", "agemini", null,
                    "agemax", null, "gender", 0, "diploma", "", "propertyAuth", 0, "certiFicateAuth", 0));
        }
        return c;
    }

    /** Others with a profile, neither friends nor blacklisted either way. */
    private static Stream<Rec> strangers(Rec u) {
        String me = u.s("userId");
        return st.users.values().stream().filter(o -> !o.s("userId").equals(me) && !o.s("nickname").isEmpty()
                && !st.friends(me).contains(o.s("userId")) && !st.black(me).contains(o.s("userId")) && !st.black(o.s("userId")).contains(me));
    }

    private static List<Rec> cards(Req r, boolean verifiedOnly) throws Fail {
        Rec u = r.me(), c = criteria(u.s("userId"));
        List<Rec> hits = strangers(u).filter(o -> (!verifiedOnly || !o.s("comparisonFace").isEmpty()) && matches(c, o, u))
                .map(Accounts::view).collect(Collectors.toList());
        Collections.reverse(hits);
        return page(hits, r.i("index"), r.i("count"));
    }

    /**
     * Search criteria against a person: empty or "不限" parts match all; dis in km (0 or over 100 = any).
     * A region such as "50km" or ">100km" is the distance the app also sends as dis, not an area.
     */
    private static boolean matches(Rec c, Rec o, Rec me) {
        if (c.i("gender") != 0 && c.i("gender") != o.i("gender")) return false;
        if (!c.s("agemini").isEmpty() && o.i("age") < c.i("agemini") || !c.s("agemax").isEmpty() && o.i("age") > c.i("agemax")) return false;
        for (String k : new String[]{"region", "homeTown", "industry", "diploma"})
            if (!(k.equals("region") && c.s(k).endsWith("km")))
                for (String part : c.s(k).split("[ \\-]+"))
                    if (!part.isEmpty() && !part.equals("不限") && !o.s(k).contains(part)) return false;
        if (c.i("propertyAuth") == 1 && o.s("property").isEmpty() || c.i("certiFicateAuth") == 1 && o.s("certiFicates").isEmpty()) return false;
        int dis = c.i("dis");
        if (dis > 0 && dis <= 100 && !me.s("_lat").isEmpty() && !o.s("_lat").isEmpty()) {
            double la1 = Math.toRadians(Double.parseDouble(me.s("_lat"))), la2 = Math.toRadians(Double.parseDouble(o.s("_lat")));
            double dl = Math.toRadians(Double.parseDouble(o.s("_lon")) - Double.parseDouble(me.s("_lon")));
            double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
            return km <= dis;
        }
        return true;
    }

    private static int freeMatches(Rec u) {
        return u.i("_freeDay") == today() ? Math.max(0, FREE_MATCHES - u.i("_freeUsed")) : FREE_MATCHES;
    }

    /** A match chat: the two are friends until one leaves without the other agreeing to stay. */
    private static Rec match(Rec u, Rec other) {
        befriend(u, other);
        st.t("matches").add(rec("a", u.s("userId"), "b", other.s("userId"), "kept", false));
        return rec("user", Accounts.view(u), "toUser", Accounts.view(other));
    }

    private static Rec pair(String a, String b) {
        return first("matches", m -> m.s("a").equals(a) && m.s("b").equals(b) || m.s("a").equals(b) && m.s("b").equals(a));
    }
}
