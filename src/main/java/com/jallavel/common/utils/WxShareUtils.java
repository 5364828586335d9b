/*
 * Shares a web page link with a title, description and thumbnail through the WeChat Open SDK. If
 * WeChat is not installed, it shows a toast and stops. A new IWXAPI is created on each call, and
 * the request goes out through sendReq.
 */
package com.jallavel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.blankj.utilcode.util.ToastUtils;

public class WxShareUtils {
    public static void shareWeb(Context context, String webpageUrl, String title, String desc, Bitmap bmp){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        boolean b = wxapi.isWXAppInstalled();
        if(!b) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(bmp);

        SendMessageToWX.Req  req = new SendMessageToWX.Req();

        // transaction is a tag that the SDK echoes back in its response, so the response can be
        // matched to this request.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = 1;// 分享到朋友圈
        wxapi.sendReq(req);
    }
}
