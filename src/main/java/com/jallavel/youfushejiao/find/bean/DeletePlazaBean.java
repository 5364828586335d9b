package com.jallavel.youfushejiao.find.bean;

/**
 * The answer to deleting a plaza post.
 */
public class DeletePlazaBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
