/*
 * Serializable photo returned by Photo/insertPhoto and Photo/selectByAlbumId; isBlock is mutable
 * and defaults to false.
 */
package com.jallavel.youfushejiao.mine.http.model

import com.google.gson.annotations.Expose

import java.io.Serializable

data class AlbumPicInfo(
    val photoUrl: String,
    val money: String,
    val id: String,
    @Expose
    var isBlock: Boolean = false

) : Serializable
