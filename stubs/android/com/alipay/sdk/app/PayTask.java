// Alipay replacement (billing; the served AAR needs the Alipay app or its servers): a payment answers
// unpaid (resultStatus 6001, cancelled) unless test code has set paidForTests.
package com.alipay.sdk.app;

import android.app.Activity;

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
        return result;
    }
}
