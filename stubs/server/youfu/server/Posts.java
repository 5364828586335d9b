/*
 * stubs/server: what people post. Friend circle (posts, likes, comments and replies, cover, new-message
 * notices), plaza (SquareMessage: posts by region, likes on posts / comments / replies, comments,
 * replies), supply / demand releases, industries, banners, reports, feedback.
 */
package youfu.server;

import static youfu.server.StubServer.*;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Posts {
    private static final String[] INDUSTRIES = {"互联网", "金融", "教育", "医疗", "制造业", "房地产", "餐饮", "零售", "物流",
            "传媒", "政府/事业单位", "自由职业"};

    static void routes() {
        // ---- friend circle ----
        on("CircleOFriends/sendCircleOFriends", r -> {
            Rec p = rec("id", st.id(), "userId", r.me().s("userId"), "words", r.s("words"), "contentData", r.s("contentData"),
                    "type", r.has("type") ? r.i("type") : 1, "createTime", now());
            st.t("circle").add(p);
            return p.s("id");
        });
        on("CircleOFriends/getCircleOFriends", r -> {
            Rec u = r.me();
            return circles(r, p -> p.s("userId").equals(u.s("userId")) || st.friends(u.s("userId")).contains(p.s("userId")));
        });
        on("CircleOFriends/selectByUserId", r -> circles(r, p -> p.s("userId").equals(r.s("fcmUserId"))));
        on("CircleOFriends/selectById", r -> circles(r, p -> p.s("id").equals(r.s("fcmId"))));
        on("CircleOFriends/deleteById", r -> {
            String id = r.need("cid");
            st.t("circle").removeIf(p -> p.s("id").equals(id));
            for (String t : new String[]{"circleLikes", "circleComments", "circleNotices"}) st.t(t).removeIf(x -> x.s("fcmId").equals(id));
            return "删除成功";
        });
        on("FriendsFabulous/fabulous", r -> {
            Rec post = post(r), u = r.user("uId");
            if (first("circleLikes", l -> l.s("fcmId").equals(post.s("id")) && l.s("uId").equals(u.s("userId"))) == null) {
                st.t("circleLikes").add(rec("fcmId", post.s("id"), "uId", u.s("userId")));
                notice(post, post.s("userId"), u, 0, "", "");
            }
            return "";
        });
        on("FriendsFabulous/cancelFabulous", r -> {
            st.t("circleLikes").removeIf(l -> l.s("fcmId").equals(r.s("fcmId")) && l.s("uId").equals(r.s("uId")));
            return "";
        });
        on("FriendsComment/insertFriendsComment", r -> {
            Rec post = post(r), u = r.user("uId");
            String to = r.s("fId");
            Rec c = rec("id", st.id(), "fcmId", post.s("id"), "uId", u.s("userId"), "words", r.need("words"), "fId", to, "createTime", now());
            st.t("circleComments").add(c);
            notice(post, post.s("userId"), u, 1, r.s("words"), to);
            if (!to.isEmpty() && !to.equals(post.s("userId"))) notice(post, to, u, 1, r.s("words"), to);
            return c.s("id");
        });
        on("CircleOFriends/getCircleOFriendBack", r -> rec("backUrl", r.me().s("backUrl")));
        on("CircleOFriends/setCircleOFriendBack", r -> {
            r.me().put("backUrl", r.need("backUrl"));
            return "";
        });
        on("CircleOFriends/queryNewMessage", r -> newest(where("circleNotices", n -> n.s("owner").equals(r.s("userId")) && n.i("status") == 0)));
        on("CircleOFriends/updateNewMessage", r -> {
            Rec n = first("circleNotices", x -> x.s("fcmmId").equals(r.s("fcmmId")));
            if (n == null) throw new Fail(404, "消息不存在");
            return n.with("status", 1);
        });

        // ---- plaza ----
        on("SquareMessage/sendSquareMessage", r -> {
            Rec u = r.user("fromAccount");
            Rec p = rec("id", st.id(), "fromAccount", u.s("userId"), "words", r.s("words"), "contentData", r.s("contentData"),
                    "type", r.i("type"), "createTime", now(), "region", u.s("region"));
            st.t("square").add(p);
            return p.s("id");
        });
        on("SquareMessage/selectByRegion", r -> {
            List<Rec> l = newest(where("square", p -> in(p.s("region"), r.s("region1")) && in(p.s("region"), r.s("region2"))));
            return page(l, r.i("index"), r.i("count")).stream().map(p -> square(p, r.s("fromAccount"))).collect(Collectors.toList());
        });
        on("SquareMessage/deleteById", r -> {
            String id = r.need("mlv1Id");
            st.t("square").removeIf(p -> p.s("id").equals(id));
            st.t("squareComments").removeIf(c -> c.s("mlv1Id").equals(id));
            st.t("squareReplies").removeIf(c -> c.s("mlv1Id").equals(id));
            return "删除成功";
        });
        on("SquareMessage/selectDetail", r -> {
            Rec p = first("square", x -> x.s("id").equals(r.s("mlv1Id")));
            if (p == null) throw new Fail(404, "内容已删除");
            String me = r.s("fromAccount");
            return square(p, me).with("squareMessagelv2VOList", where("squareComments", c -> c.s("mlv1Id").equals(p.s("id"))).stream()
                    .map(c -> comment(c, me).with("commentNum", replies(c).size(), "squareMessagelv3VOList", page(replies(c).stream()
                            .map(x -> comment(x, me)).collect(Collectors.toList()), 1, 4)))
                    .collect(Collectors.toList()));
        });
        on("SquareMessage/sendComment", r -> {
            Rec c = rec("id", st.id(), "mlv1Id", r.need("mlv1Id"), "fromAccount", r.user("fromAccount").s("userId"), "words", r.s("words"),
                    "createTime", now());
            st.t("squareComments").add(c);
            return c.s("id");
        });
        on("SquareMessage/sendreply", r -> {
            Rec c = rec("id", st.id(), "mlv1Id", r.need("mlv1Id"), "mlv2Id", r.need("mlv2Id"), "fromAccount", r.user("fromAccount").s("userId"),
                    "toAccount", r.s("toAccount"), "words", r.s("words"), "createTime", now());
            st.t("squareReplies").add(c.with("mlv3Id", c.s("id")));
            return c.s("id");
        });
        on("SquareMessage/selectResponse", r -> page(where("squareReplies", x -> x.s("mlv2Id").equals(r.s("mlv2Id"))), r.i("index"), r.i("count"))
                .stream().map(x -> comment(x, r.s("fromAccount"))).collect(Collectors.toList()));
        on("SquareMessage/sendSquareFabulous", r -> {
            String target = likeTarget(r), who = r.user("fromAccount").s("userId");
            if (first("squareLikes", l -> l.s("target").equals(target) && l.s("who").equals(who)) == null)
                st.t("squareLikes").add(rec("target", target, "who", who));
            return "";
        });
        on("SquareMessage/delSquareFabulous", r -> {
            String target = likeTarget(r);
            st.t("squareLikes").removeIf(l -> l.s("target").equals(target) && l.s("who").equals(r.s("fromAccount")));
            return "";
        });

        // ---- supply / demand ----
        on("Release/insertRelease", r -> {
            Rec u = r.me();
            @SuppressWarnings("unchecked")
            List<Object> templates = r.get("releaseTemplates") instanceof List ? (List<Object>) r.get("releaseTemplates") : new java.util.ArrayList<>();
            Rec t = rec("id", st.id(), "userId", u.s("userId"), "type", r.s(r.has("gongQiuType") ? "gongQiuType" : "type"),
                    "region", r.s("region"), "industry", r.s("industry"), "remark", r.s("remark"),
                    "phoneNum", r.s(r.has("phone") ? "phone" : "phoneNum"), "quantity", templates.size(),
                    "releaseTemplates", templates.stream().map(x -> rec("name", str(((Map<?, ?>) x).get("name")),
                            "img", str(((Map<?, ?>) x).get("img")), "uploadFile", "")).collect(Collectors.toList()), "createTime", now());
            st.t("releases").add(t);
            return true;
        });
        on("Release/queryByTerm", r -> newest(where("releases", t -> (r.s("type").isEmpty() || t.s("type").equals(r.s("type")))
                && in(t.s("region"), r.s("region")) && in(t.s("industry"), r.s("industry")))).stream().map(Posts::term).collect(Collectors.toList()));
        on("Release/queryByUserId", r -> newest(where("releases", t -> t.s("userId").equals(r.s("userId")))).stream().map(Posts::term)
                .collect(Collectors.toList()));
        on("Industry/findAll", r -> {
            List<Rec> l = new java.util.ArrayList<>();
            for (int i = 0; i < INDUSTRIES.length; i++) l.add(rec("id", i + 1, "name", INDUSTRIES[i], "pid", 0, "type", 1));
            return l;
        });

        // ---- banners (find tab): none unless some are put in the table ----
        on("adverty/phoneCode", r -> where("adverts", a -> true));

        // ---- reports, feedback ----
        on("report/insert", r -> {
            st.t("reports").add(rec("userId", r.me().s("userId"), "reportUserId", r.s("reportUserId"), "msg", r.s("msg"), "createTime", now()));
            return "举报成功";
        });
        on("Feedback/feedback", r -> {
            st.t("feedback").add(rec("userId", r.me().s("userId"), "feedback", r.s("feedback"), "img", r.s("img"), "createTime", now()));
            return "反馈成功";
        });
    }

    /** A filter of space-separated parts: an empty or "不限" part filters nothing, each other part must be part of the value. */
    private static boolean in(String value, String filter) {
        for (String part : filter.split(" ")) {
            if (!part.isEmpty() && !part.equals("不限") && !value.contains(part)) return false;
        }
        return true;
    }

    private static List<Rec> circles(Req r, java.util.function.Predicate<Rec> p) throws Fail {
        r.me();
        return page(newest(where("circle", p)), Math.max(1, r.i("index")), r.i("count")).stream().map(Posts::circle).collect(Collectors.toList());
    }

    /** A circle post as the app reads it (ResGetCircleFriend). */
    private static Rec circle(Rec p) {
        String id = p.s("id");
        return rec("circleOFriend", rec("id", id, "userId", p.s("userId"), "nickName", Accounts.name(p.s("userId")),
                "userFace", Accounts.face(p.s("userId")), "words", p.s("words"), "contentData", p.s("contentData"),
                "type", p.get("type"), "createTime", p.get("createTime")),
                "friendsCommentList", where("circleComments", c -> c.s("fcmId").equals(id)).stream().map(c -> rec("id", c.s("id"),
                        "uId", c.s("uId"), "uname", Accounts.name(c.s("uId")), "words", c.s("words"), "fId", c.s("fId"),
                        "fname", Accounts.name(c.s("fId")))).collect(Collectors.toList()),
                "friendsFabulous", where("circleLikes", l -> l.s("fcmId").equals(id)).stream()
                        .map(l -> rec("uId", l.s("uId"), "uname", Accounts.name(l.s("uId")))).collect(Collectors.toList()));
    }

    private static Rec post(Req r) throws Fail {
        Rec p = first("circle", x -> x.s("id").equals(r.s("fcmId")));
        if (p == null) throw new Fail(404, "动态已删除");
        return p;
    }

    /** A like (type 0) or comment (1) on a circle post, for `owner`'s new-message list (ResFriendCircle). */
    private static void notice(Rec post, String owner, Rec from, int type, String words, String replyTo) {
        if (owner.equals(from.s("userId"))) return;
        st.t("circleNotices").add(rec("fcmmId", st.id(), "fcmId", post.s("id"), "fcmType", String.valueOf(type), "fcmmUId", replyTo,
                "contentData", post.s("contentData"), "createTime", now(), "userId", from.s("userId"), "userName", from.s("nickname"),
                "userfaceUrl", from.s("faceUrl"), "words", words, "type", type, "fname", Accounts.name(replyTo), "status", 0, "owner", owner));
    }

    /** A plaza post as the app reads it (PlazaBean / CommentDetailsBean data). */
    private static Rec square(Rec p, String me) {
        String id = p.s("id");
        return author(rec("id", id, "words", p.s("words"), "contentData", p.s("contentData"), "type", p.get("type"),
                "createTime", p.get("createTime"), "commentNum", where("squareComments", c -> c.s("mlv1Id").equals(id)).size()),
                p.s("fromAccount")).with(likes(id, me));
    }

    /** A plaza comment or reply (lv2 / lv3). */
    private static Rec comment(Rec c, String me) {
        Rec v = author(rec("id", c.s("id"), "mlv1Id", c.s("mlv1Id"), "mlv2Id", c.s("mlv2Id"), "mlv3Id", c.s("mlv3Id"), "words",
                c.s("words"), "createTime", c.get("createTime")), c.s("fromAccount")).with(likes(c.s("id"), me));
        return c.containsKey("toAccount") ? v.with("toAccount", c.s("toAccount"), "toAccountName", Accounts.name(c.s("toAccount")),
                "toAccountFace", Accounts.face(c.s("toAccount"))) : v;
    }

    private static Rec author(Rec v, String userId) {
        return v.with("fromAccount", userId, "fromAccountName", Accounts.name(userId), "fromAccountFace", Accounts.face(userId));
    }

    private static Object[] likes(String target, String me) {
        return new Object[]{"fabulousNum", where("squareLikes", l -> l.s("target").equals(target)).size(),
                "myfabulousNum", first("squareLikes", l -> l.s("target").equals(target) && l.s("who").equals(me)) == null ? 0 : 1};
    }

    private static List<Rec> replies(Rec c) {
        return where("squareReplies", x -> x.s("mlv2Id").equals(c.s("id")));
    }

    /** Type 1 likes a post (mlv1Id), 2 a comment (mlv2Id), 3 a reply (mlv3Id). */
    private static String likeTarget(Req r) throws Fail {
        int type = r.i("type");
        if (type < 1 || type > 3) throw new Fail(400, "点赞类型不正确");
        return r.need("mlv" + type + "Id");
    }

    /** A supply / demand release as the app reads it (TermInfo). */
    private static Rec term(Rec t) {
        Rec v = new Rec();
        v.putAll(t);
        return v.with("nickname", Accounts.name(t.s("userId")), "faceUrl", Accounts.face(t.s("userId")));
    }
}
