/*
 * Immutable data holder pairing a user ID with a face URL and nickname.
 */
package com.jallavel.youfushejiao.chat.http.model

 data class ReportBean(
    val faceUrl: String,
    val nickname: String,
    val userId: String
)
