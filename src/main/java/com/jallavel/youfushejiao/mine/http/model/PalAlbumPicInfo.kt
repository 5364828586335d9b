/*
 * Album picture entry in which isFile defaults to false and uploadPath may be null.
 */
package com.jallavel.youfushejiao.mine.http.model

data class PalAlbumPicInfo(
    val photoUrl: String,
    val isFile: Boolean = false,
    val uploadPath: String?
)
