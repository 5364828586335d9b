/*
 * Event with no payload, posted when a life-ju dialog is confirmed.
 */
package com.jallavel.youfushejiao.chat.bean;

public class EventLifeJu {

    public EventLifeJu() {

    }
}
