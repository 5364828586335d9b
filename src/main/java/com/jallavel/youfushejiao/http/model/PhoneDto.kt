/*
 * Phone and passWord pair whose var properties can be reassigned after construction.
 */
package com.jallavel.youfushejiao.http.model

data class PhoneDto(
    var phone: String,
    var passWord: String
)
