/*
 * Holds a user id with a set of profile criteria and a remark, all as mutable Strings. The class
 * is Serializable. Here gender is a String, while UserInfo stores it as an Int.
 */
package com.jallavel.common.model

import java.io.Serializable

data class UserIntentionInfo(
    /**
     * 用户Id
     */
    var userId: String,
    /**
     * 性别
     */
    var gender: String,
    /**
     * 身高
     */
    var height: String,
    /**
     *体重
     */
    var weight: String,
    /**
     *籍贯
     */
    var homeTown: String,
    /**
     * 城市
     */
    var region: String,
    /**
     * 工作
     */
    var job: String,
    /**
     *学历
     */
    var diploma: String,
    /**
     * 职称
     */
    var certificates: String,
    /**
     *房产
     */
    var property: String,
    /**
     *收入
     */
    var income: String,
    /**
     *备注
     */
    var remark: String,
) : Serializable
