/*
 * Holds a message with two share counts: friends shared and days shared.
 */
package com.jallavel.common.model

 data class UserShareInfo(
     /**
      * 消息
      */
    val msg: String,
    /**
     * 分享好友
     */
    val shareNum: Int,
    /**
     * 分享天数
     */
    val tdShareNum: Int
)
