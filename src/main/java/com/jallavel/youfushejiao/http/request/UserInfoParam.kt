/*
 * Holds user profile fields as mutable properties; every field is nullable and starts null except
 * age and type, which start at zero.
 */
package com.jallavel.youfushejiao.http.request

class UserInfoParam {
    var age: Int = 0

    var faceUrl: String? = null

    var friendsPicture: String? = null

    var gender: Int? = null

    var height: String? = null

    var homeTown: String? = null

    var income: String? = null

    var makeFriends: String? = null

    var nickname: String? = null

    var region: String? = null

    var type: Int = 0

    var userId: String? = null

    var weight: String? = null
}
