package com.jallavel.youfushejiao.pal.http.model

/**
 * auth/getFaceId 的结果：刷脸 SDK 的入参，licence 为 SDK 鉴权
 */
data class RESgetFaceid(
    val faceId: String,
    val orderNo: String,
    val appid: String,
    val apiVersion: String,
    val nonce: String,
    var userId: String,
    val sign: String,
    val licence: String
)
