package com.jallavel.youfushejiao.mine.http.model

/**
 * Des: 微信 订单Dto
 */
data class WxOrderDto(
	val nonce_str: String? = null,
	val appid: String? = null,
	val sign: String? = null,
	val trade_type: String? = null,
	val return_msg: String? = null,
	val result_code: String? = null,
	val time: String? = null,
	val mch_id: String? = null,
	val return_code: String? = null,
	val prepay_id: String? = null
)
