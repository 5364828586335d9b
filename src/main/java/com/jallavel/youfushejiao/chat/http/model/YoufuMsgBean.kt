/*
 * Wraps a mutable list of YoufuMsgDto items together with an integer count.
 */
package com.jallavel.youfushejiao.chat.http.model

 data class YoufuMsgBean(
    val data: MutableList<YoufuMsgDto>,
    val count: Int
)
