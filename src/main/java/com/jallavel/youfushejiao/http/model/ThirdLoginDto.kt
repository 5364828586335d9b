/*
 * Wraps one non-null userId string, so construction always needs a value.
 */
package com.jallavel.youfushejiao.http.model

data class ThirdLoginDto(
    val userId: String,
)
