package com.jallavel.common.http.bean

/**
 * @param code 状态
 * @param msg 消息
 */
class BaseResponse<out T>(
    val code: Int,
    var msg: String = "",
    var success: Boolean=true,
    val data: T?)
