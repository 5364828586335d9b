/*
 * stubs/server: plain stand-ins for the outside servers the app calls itself, reached on this machine
 * (ApiDns): WeChat sign-in (sns/oauth2/access_token, sns/userinfo; the sign-in code a test hands the
 * app names the WeChat user, so the same code is the same person), Baidu OCR (oauth token and an
 * ID-card reading made up from the picture's bytes) and the page host on port 8001 (the 生死局 quiz page).
 */
package youfu.server;

import static youfu.server.StubServer.*;

final class Outside {
    static void routes() {
        on("sns/oauth2/access_token", r -> {
            String code = r.s("code");
            if (code.isEmpty()) return raw(rec("errcode", 40029, "errmsg", "invalid code"));
            return raw(rec("access_token", "at-" + code, "expires_in", 7200, "refresh_token", "rt-" + code, "openid", "openid-" + code,
                    "scope", "snsapi_userinfo", "unionid", "union-" + code));
        });
        on("sns/userinfo", r -> raw(rec("openid", r.s("openid"), "nickname", "微信用户", "sex", 0, "headimgurl", "",
                "unionid", r.s("openid").replace("openid-", "union-"))));
        on("oauth/2.0/token", r -> raw(rec("access_token", "stub-ocr-token", "expires_in", 2592000)));
        on("rest/2.0/ocr/v1/idcard", r -> {
            String image = r.s("image");
            if (image.isEmpty()) return raw(rec("error_code", 216200, "error_msg", "empty image"));
            int h = image.hashCode() & 0x7fffffff, year = 1970 + h % 30, seq = h % 1000;
            return raw(rec("log_id", h, "words_result_num", 6, "words_result", rec(
                    "姓名", rec("words", "测试用户"), "民族", rec("words", "汉"), "住址", rec("words", "北京市东城区测试路" + (seq % 100 + 1) + "号"),
                    "出生", rec("words", year + "0101"), "性别", rec("words", seq % 2 == 1 ? "男" : "女"),
                    "公民身份号码", rec("words", "110101" + year + "0101" + String.format("%03d", seq) + "X"))));
        });
        on("dati/index.html", r -> raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>生死局</title></head><body>"
                + "<h3>交友生死局</h3></body></html>"));
    }
}
