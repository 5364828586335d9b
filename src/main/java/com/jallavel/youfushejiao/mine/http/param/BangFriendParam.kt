package com.jallavel.youfushejiao.mine.http.param

/**
 * Des: 找对象
 */

data class BangFriendParam(
	val userId: String,
	val gender: String,
	val minAge: String,
	val maxAge: String,
	val region: String,
	val homeTown: String,
	val industry: String,
	val diploma: String,
	val certiFicate: String,
	val property: String
)
