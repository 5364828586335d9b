/*
 * Declares no fields or logic, so an instance carries no data beyond its type.
 */
package com.jallavel.common.global;

public class OnlineMatchApplyAddFriendEvent {

    public OnlineMatchApplyAddFriendEvent(){

    }
}
