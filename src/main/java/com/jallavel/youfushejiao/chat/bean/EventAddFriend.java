/*
 * Event pairing an integer position type with a user id. Both values are set only by the
 * constructor and read through getters.
 */
package com.jallavel.youfushejiao.chat.bean;

public class EventAddFriend {
    private int positionType;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public EventAddFriend(int positionType,String userId){
        this.positionType = positionType;
        this.userId = userId;
    }

    public int getPositionType() {
        return positionType;
    }
}
