/*
 * Carries one flag saying whether a VIP purchase request succeeded.
 */
package com.jallavel.youfushejiao.mine.http.model

data class BuyVipDto(val isSuccess: Boolean)
