/*
 * stubs/server: coins. Wallet (recharged coins + withdrawable earned coins), balance check, paid photos,
 * privileges (weekly report / precise search / roam), single weekly report, VIP ranks, match counts,
 * the coin bill, recharge orders (credited, 1 coin a yuan, once the payment service's notice says paid), withdrawals.
 * Code 1501 = not enough coins (the app then offers the wallet). The prices are this stand-in's own.
 */
package youfu.server;

import static youfu.server.StubServer.*;

final class Coins {
    static final long DAY = 86400;
    static final String[] SERVICES = {"", "周报", "精准搜索", "漫游"};
    private static final String[] UNTIL = {"", "_weekly", "_precise", "_roam"};
    static final int SERVICE_MONTH = 30, WEEKLY_ONCE = 5, VIP_MONTH = 60, MATCH = 1, SKIP = 10, BOMB = 100;

    static void routes() {
        on("User/getWallet", r -> {
            Rec u = r.me();
            return rec("coinRecord", u.i("_coin"), "coinRecordCash", u.i("_cash"), "createBy", "", "createTime", u.i("createTime"),
                    "lastUpdateBy", "", "lastUpdateTime", now(), "userId", u.s("userId"));
        });
        on("Coin/check", r -> rec("isEnough", balance(r.me()) >= r.i("amount")));
        on("Coin/photoPayment", r -> {
            Rec payer = r.user("userId1"), owner = r.user("userId2");
            spend(payer, r.i("amount"), "查看付费照片", owner.s("nickname"));
            earn(owner, r.i("amount"), true, "照片收益", payer.s("nickname"));
            return rec("isSuccess", true);
        });
        on("Coin/buyService", r -> {
            Rec u = r.me();
            int type = r.i("type"), months = Math.max(1, r.i("amount"));
            if (type < 1 || type > 3) throw new Fail(400, "没有这种特权");
            spend(u, SERVICE_MONTH * months, "开通" + SERVICES[type] + "特权", months + "个月");
            extend(u, type, months * 30 * DAY);
            return rec("isSuccess", true);
        });
        on("Coin/buySerivceOne", r -> {
            Rec u = r.me();
            spend(u, WEEKLY_ONCE, "单次周报", "");
            u.put("_weeklyOnce", now());
            return rec("isSuccess", true);
        });
        on("Coin/buyVip", r -> {
            Rec u = r.me();
            int months = Math.max(1, r.i("amount")), level = Math.min(15, u.i("vipLevel") + months);
            spend(u, VIP_MONTH * months, "开通会员", months + "个月");
            u.with("vipLevel", level, "vipName", new String[]{"男爵", "子爵", "伯爵", "侯爵", "公爵"}[(level - 1) / 3],
                    "vipOverdueDate", Math.max(now(), u.i("vipOverdueDate")) + months * 30 * DAY);
            return rec("isSuccess", true);
        });
        on("Coin/buyMatchingTimes", r -> {
            Rec u = r.me();
            int n = Math.max(1, r.i("amount"));
            spend(u, MATCH * n, "购买匹配次数", n + "次");
            u.put("_matchPaid", u.i("_matchPaid") + n);
            return "购买成功";
        });
        on("User/queryUserServiceTime", r -> {
            Rec u = r.me();
            return rec("userId", u.s("userId"), "weeklyOverTime", u.i("_weekly"), "preciseSearchTime", u.i("_precise"), "roamTime", u.i("_roam"));
        });
        on("CoinRecord/queryByUserId", r -> page(newest(where("coinLog", c -> c.s("userId").equals(r.s("userId")))), r.i("index"), r.i("count")));
        on("Order/selectByUser", r -> page(newest(where("orders", o -> o.s("userId").equals(r.s("userId")))), r.i("index"), r.i("count")));
        on("Pay/wxOrder", r -> {
            Rec o = order(r, "微信");
            // The app id, merchant id and sign are fixed strings, and the prepay_id is built from
            // the order number. A real WeChat Pay order gets its prepay_id from WeChat and a
            // signature computed over its fields.
            return rec("appid", "stub-wx-app", "mch_id", "stub-mch", "nonce_str", o.s("orderNum"), "prepay_id", "wx" + o.s("orderNum"),
                    "sign", "stub", "time", String.valueOf(now()), "trade_type", "APP", "result_code", "SUCCESS",
                    "return_code", "SUCCESS", "return_msg", "OK");
        });
        on("Pay/zfbOrder", r -> {
            Rec o = order(r, "支付宝");
            // This order string has no sign or sign_type, and out_trade_no and total_amount are
            // top-level parameters. A real Alipay app-pay order string is signed and carries those
            // two values inside biz_content.
            return "app_id=stub-alipay-app&method=alipay.trade.app.pay&notify_url=http://" + HOST + ":8080/Pay/notify&out_trade_no="
                    + o.s("orderNum") + "&total_amount=" + o.s("amount");
        });
        // The payment service's notice that an order was paid: credits its coins once.
        on("Pay/notify", r -> {
            // No signature on the notice is checked here. Real WeChat Pay and Alipay payment
            // notices arrive signed and are verified before an order counts as paid.
            Rec o = first("orders", x -> x.s("orderNum").equals(r.s("out_trade_no")));
            if (o == null) throw new Fail(404, "没有这个订单");
            if (o.i("state") == 0) {
                o.put("state", 1);
                earn(st.users.get(o.s("userId")), o.i("amount"), false, "充值", o.s("payMethod"));
            }
            return raw("success");
        });
        on("Transfer/zfbAndroid", r -> {
            Rec u = r.me();
            int amount = r.i("amount");
            if (amount <= 0 || amount % 500 != 0) throw new Fail(400, "提现友福币必须为500的倍数");
            if (u.i("_cash") < amount) throw new Fail(1501, "可提现友福币不足");
            u.put("_cash", u.i("_cash") - amount);
            log(u, "提现到支付宝", r.need("zfbAccount"), -1, amount);
            st.t("withdrawals").add(rec("userId", u.s("userId"), "amount", amount, "zfbAccount", r.s("zfbAccount"), "state", 0, "createTime", now()));
            return "提现已提交到审核";
        });
    }

    static int balance(Rec u) {
        return u.i("_coin") + u.i("_cash");
    }

    /** Takes coins, recharged ones first; refuses with 1501 when the balance is short. */
    static void spend(Rec u, int amount, String purpose, String remark) throws Fail {
        if (amount < 0) throw new Fail(400, "金额不正确");
        if (balance(u) < amount) throw new Fail(1501, "友福币余额不足");
        int fromCoin = Math.min(u.i("_coin"), amount);
        u.with("_coin", u.i("_coin") - fromCoin, "_cash", u.i("_cash") - (amount - fromCoin));
        log(u, purpose, remark, -1, amount);
    }

    static void earn(Rec u, int amount, boolean cash, String purpose, String remark) {
        String k = cash ? "_cash" : "_coin";
        u.put(k, u.i(k) + amount);
        log(u, purpose, remark, 1, amount);
    }

    /** Extends privilege `type` (1 weekly report, 2 precise search, 3 roam) by `seconds`. */
    static void extend(Rec u, int type, long seconds) {
        u.put(UNTIL[type], Math.max(now(), u.i(UNTIL[type])) + seconds);
    }

    static boolean has(Rec u, int type) {
        return u.i(UNTIL[type]) > now();
    }

    private static void log(Rec u, String purpose, String remark, int type, int amount) {
        st.t("coinLog").add(rec("userId", u.s("userId"), "purpose", purpose, "remark", remark, "type", type, "balance", amount, "createTime", now()));
    }

    private static Rec order(Req r, String method) throws Fail {
        Rec u = r.me();
        int amount = r.i("amount");
        if (amount <= 0) throw new Fail(400, "金额不正确");
        Rec o = rec("orderNum", "YF" + st.id(), "userId", u.s("userId"), "amount", String.valueOf(amount), "orderType", 1,
                "payMethod", method, "state", 0, "createDate", java.time.LocalDateTime.now().toString());
        st.t("orders").add(o);
        return o;
    }
}
