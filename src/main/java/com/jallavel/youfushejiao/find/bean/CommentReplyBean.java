package com.jallavel.youfushejiao.find.bean;

import java.util.List;

/**
 * A page of replies to a comment (SquareMessage/selectResponse).
 */
public class CommentReplyBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }
    /** One reply: the same fields as a comment's reply in a post's details. */
    public static class DataBean extends CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean {
    }
}
