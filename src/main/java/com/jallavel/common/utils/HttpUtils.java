/*
 * Sends a POST whose JSON body is {"data": body} through the shared OkHttp client and reports back
 * on the main thread. postJson may show a progress dialog. fail closes that dialog and calls
 * onError for transport errors and non-2xx answers, while a 2xx body goes to onSuccess. isOk
 * separately checks the code field inside the body.
 */
package com.jallavel.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jallavel.common.http.OkHttpInstance;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接以 OkHttp 发 POST 的旧工具：body 是 AES 加密后的字符串，放在 JSON 的 "data" 里发出，
 * 与 PostJsonRequest 的加密形式一致。回调在主线程。
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final HttpUtils INSTANCE = new HttpUtils();
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread even though OkHttp
     * answers on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void postJson(Activity activity, final boolean showProgress, String url, String body, final HttpCallback callback) {
        if (showProgress) {
            ProgressDialogUtils.showProgress(activity);
        }
        // For example, body "abc" is sent as {"data":"abc"}, and JSONObject escapes any quotes in
        // the body.
        String json = new JSONObject(Collections.singletonMap("data", body)).toString();
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
        OkHttpInstance.Companion.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null".
                fail(showProgress, callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, once, on OkHttp's thread, and becomes empty when there is
                // none.
                final String data = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    mainHandler.post(() -> callback.onSuccess(data));
                } else {
                    // Any status outside 200 to 299 fails, for example as "HTTP 404".
                    fail(showProgress, callback, "HTTP " + response.code());
                }
            }
        });
    }

    /** Whether an answer's body is JSON with code 200; the server refuses with any other code. */
    public static boolean isOk(String data) {
        try {
            // Non-JSON text or a missing code throws JSONException, which counts as false.
            return new JSONObject(data).getInt("code") == 200;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A failure closes the progress postJson showed; on success each caller closes it. */
    private void fail(boolean showProgress, HttpCallback callback, String msg) {
        mainHandler.post(() -> {
            if (showProgress) {
                ProgressDialogUtils.dismissProgress();
            }
            callback.onError(msg);
        });
    }

    public abstract static class HttpCallback {
        public abstract void onSuccess(String data);

        public void onError(String error) {
        }
    }
}
