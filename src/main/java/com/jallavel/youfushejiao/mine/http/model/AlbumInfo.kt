/*
 * Serializable album summary, listed by Album/queryByUserId, with mutable fields and a size count.
 */
package com.jallavel.youfushejiao.mine.http.model

import java.io.Serializable

data class AlbumInfo(
    var albumName: String,
    var albumType: Int,
    var answer: String,
    var id: String,
    var size: Int,
    var question: String
):Serializable
