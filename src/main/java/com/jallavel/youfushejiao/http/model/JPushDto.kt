/*
 * Immutable holder of six non-null strings describing a push message; data-class equality compares
 * all six.
 */
package com.jallavel.youfushejiao.http.model

data class JPushDto(
    val extend: String,
    val id: String,
    val msg: String,
    val msgType: String,
    val registrationId: String,
    val tital: String,
)
