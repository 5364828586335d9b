/*
 * Immutable holder of a friend id, a source and a message.
 */
package com.jallavel.common.global

class BangEvent(val friendId:String,val source:String,val msg:String) {
}
