/*
 * stubs/server: accounts and profiles. SMS codes (dysmsapi), register, password / code / phone-only
 * login, third-party login (code 1403 = signed in but not registered yet), reset and change password,
 * bind / change phone, delete account, profile (User/refined; 1204 = avatar changed, face check reset),
 * dating intentions, invites, device data, the daily-share reward (activity/*).
 */
package youfu.server;

import static youfu.server.StubServer.*;

final class Accounts {
    private static final String[] PROFILE = {"nickname", "faceUrl", "friendsPicture", "age", "gender", "height",
            "weight", "income", "homeTown", "region", "makeFriends"};
    private static final String[] INTENTION = {"gender", "height", "weight", "homeTown", "region", "job",
            "diploma", "certificates", "property", "income", "remark"};
    private static final String[] SLOGANS = {"愿得一人心，白首不相离", "认真生活，认真交友", "遇见你，是最美的意外",
            "喜欢旅行和美食，期待有趣的你"};

    static void routes() {
        on("dysmsapi/phoneCode", r -> {
            // The code is only printed to the console and kept in st.sms, so no text message is
            // sent, unlike the SMS API the route is named after, which delivers the code to the
            // phone.
            String phone = r.need("phone"), code = String.format("%06d", RND.nextInt(1000000));
            st.sms.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return true;
        });
        on("User/register", r -> {
            String phone = r.need("phoneNum");
            checkCode(phone, r.s("code"));
            if (byPhone(phone) != null) throw new Fail(1402, "该手机号已注册");
            return view(newUser(phone, r.need("password")).with("loginInvitationCode", r.s("invitationCode")));
        });
        on("User/loginByPhone", r -> {
            Rec u = byPhone(r.need("phone"));
            if (u == null) throw new Fail(1404, "该手机号未注册");
            if (r.has("password")) {
                if (u.s("password").isEmpty() || !u.s("password").equals(r.s("password"))) throw new Fail(1401, "密码错误");
            } else checkCode(u.s("phoneNum"), r.s("code"));
            return view(u);
        });
        on("User/phonelogin", r -> {
            Rec u = byPhone(r.need("phone"));
            return view(u != null ? u : newUser(r.s("phone"), ""));
        });
        on("User/updatePassword", r -> {
            Rec u = byPhone(r.need("phone"));
            if (u == null) throw new Fail(1404, "该手机号未注册");
            checkCode(r.s("phone"), r.s("code"));
            u.put("password", r.need("password"));
            return true;
        });
        on("User/updatePasswordByUserId", r -> {
            Rec u = r.me();
            if (!u.s("password").equals(r.s("passwordOld"))) throw new Fail(1401, "原密码错误");
            u.put("password", r.need("password"));
            return "";
        });
        on("Third/login", r -> {
            String key = r.s("Type") + ":" + r.need("account");
            Rec u = st.users.get(st.third.get(key));
            if (u == null) st.third.put(key, (u = newUser("", "")).s("userId"));
            Rec id = rec("userId", u.s("userId"));
            if (u.s("nickname").isEmpty()) throw new Fail(1403, "用户未注册", id);
            return id;
        });
        on("Third/register", r -> {
            String phone = r.need("phoneNum");
            checkCode(phone, r.s("code"));
            Rec u = byPhone(phone);
            if (u == null) u = newUser(phone, r.need("password")).with("loginInvitationCode", r.s("loginInvitationCode"));
            st.third.put(r.s("thirdType") + ":" + r.need("account"), u.s("userId"));
            if (u.s("nickname").isEmpty()) throw new Fail(201, "注册成功，请完善资料", view(u));
            return view(u);
        });
        on("Third/updatehoneNum", r -> {
            Rec u = r.me();
            String phone = r.need("phone");
            checkCode(phone, r.s("code"));
            free(phone, u);
            u.put("phoneNum", phone);
            return "绑定成功";
        });
        on("User/updatephoneNum", r -> {
            Rec u = r.me();
            if (!u.s("phoneNum").equals(r.s("phoneOld"))) throw new Fail(1400, "原手机号不正确");
            String phone = r.need("phone");
            // Both codes and the new number are checked before either code is used up.
            if (!codeOk(r.s("phoneOld"), r.s("codeOld")) || !codeOk(phone, r.s("code"))) throw new Fail(1405, "验证码错误");
            free(phone, u);
            checkCode(r.s("phoneOld"), r.s("codeOld"));
            checkCode(phone, r.s("code"));
            u.put("phoneNum", phone);
            return "修改成功";
        });
        on("User/deleteUser", r -> {
            Rec u = r.me();
            String id = u.s("userId");
            st.users.remove(id);
            st.third.values().removeIf(id::equals);
            st.friends.remove(id);
            st.black.remove(id);
            st.friends.values().forEach(s -> s.remove(id));
            st.black.values().forEach(s -> s.remove(id));
            return view(u);
        });
        on("User/selectById", r -> view(r.me()));
        on("User/refined", r -> {
            Rec u = r.me();
            String face = u.s("faceUrl");
            for (String k : PROFILE)
                if (r.has(k)) u.put(k, k.equals("age") || k.equals("gender") ? (Object) r.i(k) : r.s(k));
            u.put("lastUpdateTime", now());
            if (u.i("faceState") == 1 && !face.equals(u.s("faceUrl"))) {
                u.with("faceState", 0, "comparisonFace", "");
                throw new Fail(1204, "头像已更换，请重新进行人脸认证", view(u));
            }
            return view(u);
        });
        on("User/getMakeFriends", r -> SLOGANS[RND.nextInt(SLOGANS.length)]);
        on("User/queryFriendIntention", r -> intention(r.me().s("userId")));
        on("User/setFriendIntention", r -> {
            Rec u = r.me(), in = intention(u.s("userId"));
            for (String k : INTENTION) if (r.has(k)) in.put(k, r.s(k));
            u.put("intentionFlag", true);
            return in;
        });
        on("User/resetFriendObjective", r -> {
            Rec u = r.me();
            st.t("intentions").removeIf(i -> i.s("userId").equals(u.s("userId")));
            u.put("intentionFlag", false);
            return "";
        });
        on("User/selectByLoginCode", r -> {
            String code = r.need("code");
            return String.valueOf(st.users.values().stream().filter(u -> u.s("loginInvitationCode").equals(code)).count());
        });
        on("User/updateRegion", r -> set(r, "region"));
        on("User/updateDeviceToken", r -> set(r, "deviceToken"));
        on("YoufuMsg/setRegistrationId", r -> set(r, "registrationId"));
        on("UserSearch/setUserdistance", r -> set(r, "lon", "lat"));
        on("User/quit", r -> set(r, "endTime"));
        on("activity/check", r -> {
            Rec u = r.me();
            int day = u.i("_shareDay");
            return rec("msg", "", "shareNum", day >= today() - 1 ? u.i("_shareNum") : 0, "tdShareNum", day == today() ? 1 : 0);
        });
        on("activity/back", r -> {
            Rec u = r.me();
            if (u.i("_shareDay") == today()) return "今天已经分享过了";
            int n = u.i("_shareDay") == today() - 1 && u.i("_shareNum") < 5 ? u.i("_shareNum") + 1 : 1;
            u.with("_shareDay", today(), "_shareNum", n);
            int hour = java.time.LocalTime.now().getHour(), type = hour >= 5 && hour <= 11 ? 1 : hour >= 12 && hour <= 18 ? 3 : 2;
            Coins.extend(u, type, n == 5 ? 30 * Coins.DAY : Coins.DAY);
            return "分享成功，获得" + (n == 5 ? "一个月" : "24小时") + Coins.SERVICES[type] + "特权";
        });
    }

    static Rec newUser(String phone, String password) {
        String id = st.id();
        Rec u = rec("userId", id, "username", "", "password", password, "phoneNum", phone, "nickname", "",
                "faceUrl", "", "friendsPicture", "", "gender", 0, "age", 0, "birthday", "", "makeFriends", "",
                "region", "", "homeTown", "", "place", "", "province", "", "city", "", "carded", "", "cardedImg", "",
                "diploma", "", "property", "", "certiFicates", "", "industry", "",
                "invitationCode", Integer.toString(Integer.parseInt(id), 36).toUpperCase(), "loginInvitationCode", "",
                "typeAddFriend", 1, "typeSkipFriend", 0, "rechargeAmount", "", "vipLevel", 0, "vipName", "",
                "vipOverdueDate", 0, "type", "", "onlineTime", 0, "onlineTimeLevel", 0, "backUrl", "", "deviceToken", "",
                "registrationId", "", "comparisonFace", "", "faceState", 0, "authentication", 0, "intentionFlag", false,
                "height", "", "weight", "", "income", "", "createBy", "", "createTime", now(), "lastUpdateBy", "",
                "lastUpdateTime", now(), "phoneLastTime", 0);
        st.users.put(id, u);
        return u;
    }

    /** The user as the app reads it (UserInfo): the privilege flags worked out, internal "_" fields left out. */
    static Rec view(Rec u) {
        Rec v = new Rec();
        u.forEach((k, val) -> {
            if (!k.startsWith("_")) v.put(k, val);
        });
        return v.with("weeklyOverTime", str(Coins.has(u, 1)), "preciseSearchTime", str(Coins.has(u, 2)),
                "roamTime", str(Coins.has(u, 3)));
    }

    static Rec byPhone(String phone) {
        return phone.isEmpty() ? null : st.users.values().stream().filter(u -> u.s("phoneNum").equals(phone)).findFirst().orElse(null);
    }

    static String name(String userId) {
        Rec u = st.users.get(userId);
        return u == null ? "" : u.s("nickname");
    }

    static String face(String userId) {
        Rec u = st.users.get(userId);
        return u == null ? "" : u.s("faceUrl");
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(st.sms.get(phone));
    }

    private static void checkCode(String phone, String code) throws Fail {
        if (!codeOk(phone, code)) throw new Fail(1405, "验证码错误");
        st.sms.remove(phone);
    }

    private static void free(String phone, Rec self) throws Fail {
        Rec other = byPhone(phone);
        if (other != null && other != self) throw new Fail(1402, "该手机号已被使用");
    }

    /** Keeps device data the app reports (location and time away are the server's own: "_" fields). */
    private static String set(Req r, String... keys) throws Fail {
        Rec u = r.me();
        for (String k : keys) u.put(k.equals("lon") || k.equals("lat") || k.equals("endTime") ? "_" + k : k, r.s(k));
        return "";
    }

    private static Rec intention(String userId) {
        Rec in = first("intentions", i -> i.s("userId").equals(userId));
        if (in != null) return in;
        in = rec("userId", userId);
        for (String k : INTENTION) in.put(k, "");
        st.t("intentions").add(in);
        return in;
    }
}
