/*
 * Pairs a name with an untyped head image, both empty by default.
 */
package com.jallavel.youfushejiao.chat.bean

class FriendBean {
    var headimage:Any=""
    var name:String=""

    constructor()

    constructor(headimage: Any, name: String) {
        this.headimage = headimage
        this.name = name
    }


}
