package com.jallavel.youfushejiao.mine.http.param

/**
 * Des: 插入图片
 */
data class InsertPhotoParam(val albumId: String, val photoUrl: String,
							val photoExt: String, val photoSize: String?, val width: Int, val height: Int, val sort: String?,val money:Int)
