/*
 * Holds a user's profile, account, VIP and device fields, and adds checks that read VIP and
 * service state from them. The class is Serializable, and many of its fields are var, so they can
 * be changed after the object is built. The VIP level is tested as a string value. The three
 * service flags are strings that are parsed as booleans.
 */
package com.jallavel.common.model

import java.io.Serializable

data class UserInfo(
    val age: Int,
    val birthday: String,
    val carded: String,
    val certiFicates: String,
    val createBy: String,
    val createTime: String,
    val diploma: String,
    val faceUrl: String,
    val friendsPicture: String,
    val gender: Int,
    val homeTown: String,
    val industry: String,
    val invitationCode: String,
    val lastUpdateBy: String,
    val lastUpdateTime: String,
    val loginInvitationCode: String,
    val makeFriends: String,
    val nickname: String,
    val onlineTime: String,
    val onlineTimeLevel: String,
    val password: String,
    val phoneNum: String,
    val place: String,
    val property: String,
    val rechargeAmount: String,
    val region: String,
    val type: String,
    var typeAddFriend: Int,
    var typeSkipFriend: Int,
    val userId: String,
    val username: String,
    val vipLevel: String,
    val vipName: String,
    val vipOverdueDate: Long,
    var backUrl: String,
    var weeklyOverTime: String,
    var preciseSearchTime: String,
    var roamTime: String,
    var deviceToken: String,
    var comparisonFace: String,
    var faceState: Int,
    var authentication: Int,
    var intentionFlag: Boolean,
    var height: String,
    var weight: String,
    var income: String,
) : Serializable

/**
 * True for any non-empty level other than "0": "3" gives true, while "" and "0" give false.
 */
fun UserInfo.isVip() = vipLevel.isNotEmpty() &&  vipLevel!="0"

/**
 * Only a value equal to "true", in any letter case, gives true; "1", "yes" or "" give false.
 */
fun UserInfo.isWeeklyOverTimeVip () = weeklyOverTime.toBoolean()

fun UserInfo.isPreciseSearchTimeVip () = preciseSearchTime.toBoolean()

fun UserInfo.isRoamTimeVip () = roamTime.toBoolean()

// Top-level forms of the checks above, for callers that pass the user as an argument.
@JvmName("isVipOf")
fun isVip(u: UserInfo) = u.isVip()

/**
 * The JVM name is needed because this function and the extension above would otherwise compile to
 * the same static method taking a UserInfo in this file's class.
 */
@JvmName("isWeeklyOverTimeVipOf")
fun isWeeklyOverTimeVip(u: UserInfo) = u.isWeeklyOverTimeVip()

@JvmName("isPreciseSearchTimeVipOf")
fun isPreciseSearchTimeVip(u: UserInfo) = u.isPreciseSearchTimeVip()

@JvmName("isRoamTimeVipOf")
fun isRoamTimeVip(u: UserInfo) = u.isRoamTimeVip()
