package com.jallavel.common.global;

/**
 * 同意添加好友的监听
 */
public class AgreeAddFriendEvent {
}
