/*
 * Receives WeChat SDK results. onCreate passes the launching intent to the shared API in WxUtils,
 * which then calls onResp. Login responses go to the callbacks stored in WxUtils. Any other
 * response is shown as a share-result toast. The activity finishes after any response.
 */
package com.jallavel.youfushejiao.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.jallavel.common.utils.ToastUtils
import com.jallavel.youfushejiao.wxapi.wx.WxUtils

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onReq(baseResp: BaseReq?) {
        Log.i("LogUtil", "onReq baseResp.errCode:${baseResp!!.openId}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxUtils.mWxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp is SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The auth code is handed to the callback stored by loginWeChat, and all stored
                // callbacks are then cleared.
                WxUtils.operationSuccess(baseResp.code)
            } else {
                WxUtils.operationFail()
            }
        } else {
            val s = when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> "分享成功"
                BaseResp.ErrCode.ERR_USER_CANCEL -> "分享取消"
                BaseResp.ErrCode.ERR_AUTH_DENIED -> "分享被拒绝"
                else -> "分享返回"
            }
            ToastUtils.showLongToast(s)
        }

        finish()
    }
}
