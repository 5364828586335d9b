/*
 * Groups user, friend and source string identifiers into one immutable value.
 */
package com.jallavel.common.http.bean

data class BangFriendParam(
    val userId:String,
    val friendId:String,
    val source:String
)
