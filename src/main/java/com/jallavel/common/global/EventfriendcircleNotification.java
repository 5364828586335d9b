/*
 * Carries one boolean, set by its only constructor and read through isHasnewmessage.
 */
package com.jallavel.common.global;

/**
 * 是否是朋友圈的最新消息
 */
public class EventfriendcircleNotification {
    boolean hasnewmessage;
    int num;
    public EventfriendcircleNotification(boolean hasnewmessage){
        this.hasnewmessage=hasnewmessage;
    }
    public boolean isHasnewmessage() {
        return hasnewmessage;
    }
}
