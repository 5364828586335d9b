package com.jallavel.youfushejiao.pal.ui.vague

/**
 * 模糊交友页加好友事件：positionType 1 直接添加，2、3 发送好友申请
 */
class EventPalAddFriend(val positionType: Int, val userId: String, val userMark: String = "")
