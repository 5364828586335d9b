/*
 * Immutable wallet snapshot whose creator and updater fields are typed Any and whose times are
 * stored as Int.
 */
package com.jallavel.youfushejiao.mine.http.model

data class WalletInfo(
        val coinRecord: Int,
        val coinRecordCash: Int,
        val createBy: Any,
        val createTime: Int,
        val lastUpdateBy: Any,
        val lastUpdateTime: Int,
        val userId: String
)
