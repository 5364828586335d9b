/*
 * Mutable holder whose twelve fields are all nullable strings that start as null, so a caller can
 * set only the values it has.
 */
package com.jallavel.youfushejiao.mine.http.param

/**
 * Des: 保存交友意向
 */
class UserInfoIntentionParam {
	var userId :String?=null
	var gender :String?=null
	var height: String? = null
	var weight :String?=null
	var homeTown :String?=null
	var region :String?=null
	var job :String?=null
	var diploma:String?= null
	var certificates :String?=null
	var property :String?=null
	var income : String? = null
	var remark : String? = null
}
