/*
 * Event with no payload; its type alone identifies it to subscribers.
 */
package com.jallavel.youfushejiao.chat.bean;

/**
 * 强制刷新好友列表的事件
 */
public class ForceRefreshFriendList {
    public ForceRefreshFriendList() {
    }
}
