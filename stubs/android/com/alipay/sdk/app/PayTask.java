// Alipay replacement (billing; the served AAR needs the Alipay app or its servers): a payment answers
// unpaid (resultStatus 6001, cancelled) unless test code has set paidForTests; then, as the payment
// service does, it sends the order's notify_url the notice that out_trade_no was paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Only test code sets this, to play a completed payment. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("result", paidForTests ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        if (paidForTests) notifyPaid(fields(orderInfo));
        return result;
    }

    private static Map<String, String> fields(String orderInfo) {
        Map<String, String> out = new HashMap<>();
        for (String kv : orderInfo.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(kv.substring(0, i), Uri.decode(kv.substring(i + 1)));
        }
        return out;
    }

    private static void notifyPaid(Map<String, String> order) {
        String url = order.get("notify_url");
        if (url == null) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + Uri.encode(order.get("out_trade_no")))
                        .getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
