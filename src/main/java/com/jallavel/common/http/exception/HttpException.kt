/*
 * Groups user-facing error texts and numeric error codes as companion-object properties under two
 * nested interfaces, so callers read them as HttpException.Msg.MSG_NET or
 * HttpException.Code.NET_404. The setters are private, so only code inside each companion can
 * reassign them.
 */
package com.jallavel.common.http.exception

/**
 * 接口定义了与具体请求相关的异常信息
 */
interface HttpException {

    /**
     * 定义文本信息
     */
    interface Msg {
        companion object {
            var MSG_NET = "网速太慢啦!"
                private set
            var MSG_404 = "服务器开小差喔!"
                private set
            var MSG_500 = "服务器出了点小错!"
                private set
            var MSG_JSON_PARSE = "解析服务器数据异常!"
                private set
            /**
             * Same text as MSG_404, so these two cases cannot be told apart by message alone.
             */
            var MSG_DEFAULT = "服务器开小差喔!"
                private set
        }
    }

    /**
     * 定义错误码
     */
    interface Code {
        companion object {
            var NET_404 = 404
                private set
            var NET_500 = 500
                private set
            var NET_TIME_OUT = 100
                private set
            var NET_JSON_PARSE = 300
                private set
        }
    }
}
