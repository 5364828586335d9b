package com.jallavel.youfushejiao.find.bean;

/**
 * The answer to a plaza comment or reply; data is the new id.
 */
public class PublishCommentSuccessBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
