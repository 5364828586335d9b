/*
 * One album picture; when isFile is true, uploadList reads its uploadPath.
 */
package com.jallavel.youfushejiao.pal.http.model

data class PalAlbumPicInfo(
        val photoUrl: String,
        val isFile: Boolean = false,
        val uploadPath: String?
)
