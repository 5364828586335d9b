/*
 * Wraps the WeChat Open SDK for login and payment through one lazily created API instance and a
 * single set of static callbacks. loginWeChat or wxPay stores the caller's callbacks and sends a
 * request. The entry activities later receive WeChat's response and call operationSuccess,
 * operationFail or operationCancel, and each of these invokes one stored callback and clears all
 * three. Only one request's callbacks are held at a time, because a new call overwrites them.
 */
package com.jallavel.youfushejiao.wxapi.wx

import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.application
import org.json.JSONException
import org.json.JSONObject

class WxUtils {
    companion object {

        /**
         * Login and pay share these fields. A null field means there is no handler, so a response
         * that arrives with nothing stored invokes nothing.
         */
        private var successCallback: ((String) -> Unit)? = null
        private var failCallback: (() -> Unit)? = null
        private var cancelCallback: (() -> Unit)? = null

        /**
         * The instance is created and registered on first use, whether that comes from a request
         * here or from an entry activity handling an intent.
         */
        val mWxApi: IWXAPI by lazy {
            WXAPIFactory.createWXAPI(application, null).apply {
                registerApp("wxxxxx")
            }
        }

        fun loginWeChat(authSuccess: (String) -> Unit, authFail: () -> Unit) {
            if (!isWeChatAppInstalled()) {
                ToastUtils.showShortToast("微信未安装")
                return
            }

            this.successCallback = authSuccess
            this.failCallback = authFail
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "com_jallavel_youfushejiao_login"
            mWxApi.sendReq(req)
        }


        fun wxPay(
            content: String,
            authSuccess: (String) -> Unit,
            authCancel: () -> Unit,
            authFail: () -> Unit
        ) {
            Log.d("json", content)
            this.successCallback = authSuccess
            this.cancelCallback = authCancel
            this.failCallback = authFail
            if (!isWeChatAppInstalled()) {
                ToastUtils.showShortToast("微信未安装")
                return
            }
            try {
                // A missing key among appid, mch_id, prepay_id, nonce_str, time and sign throws
                // JSONException. The catch then reports failure through the fail callback just
                // stored.
                val json = JSONObject(content)
                val req = PayReq()
                req.appId = json.getString("appid")
                req.partnerId = json.getString("mch_id")
                req.prepayId = json.getString("prepay_id")
                req.nonceStr = json.getString("nonce_str")
                req.timeStamp = json.getString("time")
                req.packageValue = "Sign=WXPay"
                req.sign = json.getString("sign")
                // 请求微信支付
                mWxApi.sendReq(req)

            } catch (e: JSONException) {
                e.printStackTrace()
                operationFail()
            }
        }

        fun operationSuccess(code: String) {
            this.successCallback?.invoke(code)
            // Clearing after invoking means a repeated response finds no callback and does
            // nothing.
            successCallback = null
            failCallback = null
            cancelCallback = null
        }

        fun operationFail() {
            failCallback?.invoke()
            successCallback = null
            failCallback = null
            cancelCallback = null
        }

        fun operationCancel() {
            cancelCallback?.invoke()
            successCallback = null
            failCallback = null
            cancelCallback = null
        }

        private fun isWeChatAppInstalled(): Boolean {
            // If the SDK reports WeChat as absent, the installed package list is scanned for its
            // package name, compared ignoring case.
            if (mWxApi.isWXAppInstalled) {
                return true
            } else {

                var packages = application.packageManager.getInstalledPackages(0)
                for (index in packages.indices) {
                    if (packages[index].packageName.equals("com.tencent.mm", true)) {
                        return true
                    }
                }
            }

            return false
        }
    }
}
