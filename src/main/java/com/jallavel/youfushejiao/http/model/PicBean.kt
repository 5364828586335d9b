/*
 * Pairs a type string with a url string; equality and hashing use both.
 */
package com.jallavel.youfushejiao.http.model

data class PicBean(
    val type: String,
    val url: String,
)
