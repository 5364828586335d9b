package com.jallavel.youfushejiao.mine.http.param

import java.io.Serializable

/**
 * Des: 验证好友申请参数类
 */
class VerificationParam(val userId: String, var typeAddFriend: Int, val typeSkipFriend: Int) : Serializable
