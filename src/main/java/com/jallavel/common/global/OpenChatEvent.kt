package com.jallavel.common.global

/**
 * 同意在线匹配后打开与对方的聊天
 */
class OpenChatEvent(val userId: String, val nickname: String)
