/*
 * stubs/server: files, albums and verification. File upload (kept, served back from
 * http://127.0.0.1:8080/upload/...), the three albums each user has (1 public, 2 paid photos, 3 locked
 * by a question), photos, and the three verification levels (face: auth/getFaceId + primarySet; ID
 * card: middleSet, one card per account; deep: seniorSet with proof photos).
 */
package youfu.server;

import static youfu.server.StubServer.*;

import java.util.List;
import java.util.stream.Collectors;

final class Media {
    private static final String[] ALBUMS = {"", "公开相册", "闪图相册", "问题相册"};
    private static final String[] SENIOR = {"industry", "jobAuth", "diploma", "diplomaAuth", "authentication",
            "certiFicateAuth", "propertyAuth"};

    static void routes() {
        on("file/upload", r -> {
            if (r.file == null) throw new Fail(400, "没有上传文件");
            return r.file;
        });
        on("Album/queryByUserId", r -> albums(r.me().s("userId")).stream().map(a -> {
            Rec v = new Rec();
            v.putAll(a);
            return v.with("size", photos(a.s("id")).size());
        }).collect(Collectors.toList()));
        on("Album/updateByQuestion", r -> {
            album(r.need("albumId"), r.me()).with("question", r.need("question"), "answer", r.need("answer"));
            return "保存成功";
        });
        on("Photo/selectByAlbumId", r -> photos(r.need("albumId")));
        on("Photo/insertPhoto", r -> {
            Rec a = first("albums", x -> x.s("id").equals(r.s("albumId")));
            if (a == null) throw new Fail(404, "相册不存在");
            Rec p = rec("photoUrl", r.need("photoUrl"), "money", String.valueOf(r.i("money")), "id", st.id(), "isBlock", false,
                    "albumId", a.s("id"), "createTime", now());
            st.t("photos").add(p);
            return p;
        });
        on("Photo/deletePhoto", r -> {
            if (!st.t("photos").removeIf(p -> p.s("id").equals(r.s("id")))) throw new Fail(404, "照片不存在");
            return "删除成功";
        });
        on("auth/getFaceId", r -> {
            Rec u = r.me();
            String n = st.id();
            // The app id, API version, sign and licence are fixed strings here, and only the nonce
            // varies. A real server signs each face order with keys issued by the WeBank face
            // service.
            return rec("faceId", "face" + n, "orderNo", "order" + n, "appid", "stub-face-app", "apiVersion", "1.0.0",
                    "nonce", Long.toHexString(RND.nextLong()), "sign", "stub-sign", "licence", "stub-licence", "userId", u.s("userId"));
        });
        on("auth/primarySet", r -> {
            r.me().with("comparisonFace", r.need("comparisonFace"), "faceState", 1);
            return "认证成功";
        });
        on("auth/middleSet", r -> {
            Rec u = r.me();
            String card = r.need("carded");
            if (st.users.values().stream().anyMatch(o -> o != u && o.s("carded").equals(card))) throw new Fail(1416, "身份证已被使用");
            u.with("carded", card, "cardedImg", r.s("cardedImg"), "gender", r.i("gender"), "age", r.i("age"));
            return "认证成功";
        });
        on("auth/seniorSet", r -> {
            Rec u = r.me(), v = senior(u.s("userId"));
            for (String k : SENIOR) if (r.has(k)) v.put(k, r.s(k));
            u.with("industry", v.s("industry"), "diploma", v.s("diploma"), "certiFicates", v.s("certiFicateAuth"),
                    "property", v.s("propertyAuth"), "authentication", v.i("authentication"));
            return true;
        });
        on("auth/authCheck", r -> {
            Rec u = r.me(), v = senior(u.s("userId"));
            return rec("primary", !u.s("comparisonFace").isEmpty(), "middle", !u.s("carded").isEmpty(),
                    "senior", !(v.s("jobAuth") + v.s("diplomaAuth") + v.s("certiFicateAuth") + v.s("propertyAuth")).isEmpty());
        });
        on("auth/Verification", r -> senior(r.me().s("userId")));
    }

    private static List<Rec> albums(String userId) {
        List<Rec> l = where("albums", a -> a.s("userId").equals(userId));
        if (l.isEmpty()) {
            for (int type = 1; type <= 3; type++)
                st.t("albums").add(rec("id", st.id(), "userId", userId, "albumName", ALBUMS[type], "albumType", type, "question", "", "answer", ""));
            l = where("albums", a -> a.s("userId").equals(userId));
        }
        return l;
    }

    private static Rec album(String id, Rec owner) throws Fail {
        Rec a = first("albums", x -> x.s("id").equals(id) && x.s("userId").equals(owner.s("userId")));
        if (a == null) throw new Fail(404, "相册不存在");
        return a;
    }

    private static List<Rec> photos(String albumId) {
        return where("photos", p -> p.s("albumId").equals(albumId));
    }

    private static Rec senior(String userId) {
        Rec v = first("seniors", x -> x.s("userId").equals(userId));
        if (v == null) {
            st.t("seniors").add(v = rec("userId", userId));
            for (String k : SENIOR) v.put(k, "");
        }
        return v;
    }
}
