/*
 * Pairs a numeric picture type with a list of picture strings.
 */
package com.jallavel.youfushejiao.pal.http.model

data class UploadPicDto(
        val type: Int,
        val picList: ArrayList<String>
)
