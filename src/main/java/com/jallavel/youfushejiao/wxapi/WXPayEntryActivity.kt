/*
 * Receives WeChat payment results. The shared API in WxUtils parses either the launching intent or
 * a later delivered one and calls onResp. Pay responses map to the success, cancel or fail
 * handlers in WxUtils, which run the callbacks stored by wxPay and then clear them. Other response
 * types are ignored, and the activity finishes after any response.
 */
package com.jallavel.youfushejiao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.jallavel.youfushejiao.wxapi.wx.WxUtils

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        const val TAG = "WXPayEntryActivity"
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxUtils.mWxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent about to be handled.
        setIntent(intent)
        WxUtils.mWxApi?.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish, errCode = " + resp.errStr)
            Log.d(TAG, "onPayFinish, errCode = " + resp.errCode)
            Log.d(TAG, "onPayFinish, errCode = " + resp.type)
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The success callback receives this fixed message rather than a code from
                    // WeChat.
                    WxUtils.operationSuccess("微信支付成功")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    WxUtils.operationCancel()
                }
                else -> {
                    WxUtils.operationFail()
                }
            }
        }
        finish()
    }

}
