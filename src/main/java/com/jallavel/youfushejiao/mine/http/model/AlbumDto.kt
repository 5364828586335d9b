/*
 * Serializable album holding its name, id, type, optional question and answer, and a mutable photo
 * list.
 */
package com.jallavel.youfushejiao.mine.http.model

import java.io.Serializable

data class AlbumDto(
    val albumName: String,
    val id: String,
    val albumType: Int,
    val question: String?,
    val answer: String?,
    val picList: MutableList<AlbumPicInfo>
):Serializable
