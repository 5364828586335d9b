/*
 * Mutable feedback holder whose three fields all start as null until the caller sets them.
 */
package com.jallavel.youfushejiao.mine.http.model

class FeedBackInfo {
    var userId: String? = null
    var feedback: String? = null
    var img: String? = null

}
