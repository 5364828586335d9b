/*
 * Holds the count returned by the UserSearch/queryFriendBoom endpoint in ApiStore.
 */
package com.jallavel.youfushejiao.mine.http.model

data class BangFriendDto(
    val count: Int
)
