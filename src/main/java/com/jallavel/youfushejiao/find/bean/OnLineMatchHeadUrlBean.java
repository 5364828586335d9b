/*
 * Wraps the avatar list in a code and message; with no setters, data stays null until filled, so
 * getData can return null.
 */
package com.jallavel.youfushejiao.find.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the online-match wall (extend/getfaceUrls).
 */
public class OnLineMatchHeadUrlBean {

    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
