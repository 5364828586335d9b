/*
 * Carries one click from a list row to its handler: a numeric click type, and optionally a chat id
 * and the row's RelativeLayout. Each of the three constructors fills the fields in that order, and
 * any field not passed stays null.
 */
package com.jallavel.common.global;

import android.widget.RelativeLayout;

/**
 * 首页recycleview对立按钮的点击
 */
public class ChatLayoutClickEvent {
    private int clickType;//点击类型
    private String chatId;//环信id
    /**
     * Holds a live view reference, so the view stays reachable for as long as this event object is
     * held.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Leaves chatId and the layout null, so a handler for this click type must not read them
     * without a null check.
     */
    public ChatLayoutClickEvent(int clickType) {
        this.clickType = clickType;
    }


    public ChatLayoutClickEvent(int clickType, String chatId) {
        this.clickType = clickType;
        this.chatId = chatId;
    }

    public ChatLayoutClickEvent(int clickType, String chatId,RelativeLayout mRelativeLayout) {
        this.clickType = clickType;
        this.chatId = chatId;
        this.mRelativeLayout = mRelativeLayout;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public RelativeLayout getRelativeLayout() {
        return mRelativeLayout;
    }

    public void setRelativeLayout(RelativeLayout mRelativeLayout) {
        this.mRelativeLayout = mRelativeLayout;
    }
}
