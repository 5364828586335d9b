/*
 * Holds one flag saying whether the coin balance is enough.
 */
package com.jallavel.youfushejiao.mine.http.model

data class CoinCheckDto(val isEnough: Boolean)
