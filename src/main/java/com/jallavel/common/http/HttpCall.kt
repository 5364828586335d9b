package com.jallavel.common.http

/**
 * 说明：数据获取成功或失败的回调
 */
class HttpCall<R>(var tag:Any?=null,var onSuccessFun:((R,code:String)->Unit)?=null, var onFailFun:((msg:String,code:Int)->Unit)?=null)
