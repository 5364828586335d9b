package com.jallavel.youfushejiao.mine.http.model

/**
 * One coin record of CoinRecord/queryByUserId: type -1 is an expense; createTime is in seconds.
 */
data class Walletbillallinfo(
    val purpose: String,
    val remark: String,
    val createTime: Long,
    val type: Int,
    val balance: String
)
