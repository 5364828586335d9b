// QQ open SDK replacement: asks QQ's server for the signed-in user's union id; answered here from
// the token (unionid = "UID_" + openid) while the session is valid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!token.isSessionValid()) {
                listener.onError(new UiError(100016, "access token invalid", null));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("client_id", token.getAppId())
                        .put("openid", token.getOpenId()).put("unionid", "UID_" + token.getOpenId()));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", e.toString()));
            }
        });
    }
}
