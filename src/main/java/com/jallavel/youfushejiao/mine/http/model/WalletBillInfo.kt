/*
 * Immutable bill record that keeps the amount and date as strings and the order type and state as
 * integers.
 */
package com.jallavel.youfushejiao.mine.http.model

data class WalletBillInfo(
    val amount: String,
    val createDate: String,
    val orderNum: String,
    val orderType: Int,
    val payMethod: String,
    val state: Int,
    val userId: String
)
