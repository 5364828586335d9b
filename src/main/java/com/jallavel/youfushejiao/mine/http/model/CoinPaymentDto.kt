/*
 * Holds one flag saying whether a coin payment succeeded.
 */
package com.jallavel.youfushejiao.mine.http.model

data class CoinPaymentDto(val isSuccess: Boolean)
