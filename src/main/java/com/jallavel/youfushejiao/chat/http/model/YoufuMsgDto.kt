/*
 * Open, non-data class holding one message's fields as read-only properties, so subclasses can
 * extend it.
 */
package com.jallavel.youfushejiao.chat.http.model

open  class YoufuMsgDto(
    val id: String,
    val tital: String,
    val msg: String,
    val userId: String,
    val msgType: String,
    val createTime: Int,
    val isInvalid: String,
    val extend: String
)
