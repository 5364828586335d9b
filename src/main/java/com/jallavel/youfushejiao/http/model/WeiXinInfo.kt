/*
 * Token fields use snake_case names, so name-based JSON mapping matches such keys directly;
 * expires_in is the only Int.
 */
package com.jallavel.youfushejiao.http.model

data class WeiXinInfo(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String,
)
