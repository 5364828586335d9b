/*
 * Album section tied to one PalPicType, with a replaceable, mutable picture list.
 */
package com.jallavel.youfushejiao.pal.http.model

import com.jallavel.youfushejiao.pal.enums.PalPicType

data class PalAlbumDto(
    val albumName: String,
    val explain: String,
    val palPicType: PalPicType,
    var picList: MutableList<PalAlbumPicInfo>
)
