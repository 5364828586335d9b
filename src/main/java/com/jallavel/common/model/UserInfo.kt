package com.jallavel.common.model

/**
 * Any non-empty level except exactly "0" counts as VIP, including "00".
 */
fun UserInfo.isVip() = vipLevel.isNotEmpty() &&  vipLevel!="0"

fun UserInfo.isWeeklyOverTimeVip () = weeklyOverTime.toBoolean()

fun UserInfo.isPreciseSearchTimeVip () = preciseSearchTime.toBoolean()

fun UserInfo.isRoamTimeVip () = roamTime.toBoolean()
