/*
 * Carries a page of posts as a list of DataBean under a code and message. DataBean holds one
 * post's author, text, content string, type and counts, and CommentDetailsBean.DataBean extends it
 * so post details reuse the same fields.
 */
package com.jallavel.youfushejiao.find.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of plaza posts (SquareMessage/selectByRegion).
 */
public class PlazaBean {

    private int code;
    private String msg;
    /**
     * Starts null and has no setter, so an absent list reads as null, not empty; guard before
     * iterating.
     */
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
    public static class DataBean {

        private String id;
        private String fromAccount;
        private String fromAccountName;
        private String fromAccountFace;
        private String words;
        /**
         * Kept as one unparsed string whatever the type is; this class never splits or checks it.
         */
        private String contentData;
        /**
         * Int seconds, like createTime in CommentDetailsBean. Widen to long before multiplying by
         * 1000, or values near 1,600,000,000 overflow.
         */
        private int createTime;
        /**
         * Any int is accepted. A value other than the picture and video types is stored as is, and
         * whoever reads it must handle it.
         */
        private int type;
        private int fabulousNum;
        private int myfabulousNum;
        private int commentNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        public String getFromAccountName() {
            return fromAccountName;
        }

        public void setFromAccountName(String fromAccountName) {
            this.fromAccountName = fromAccountName;
        }

        public String getFromAccountFace() {
            return fromAccountFace;
        }

        public void setFromAccountFace(String fromAccountFace) {
            this.fromAccountFace = fromAccountFace;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getContentData() {
            return contentData;
        }

        public void setContentData(String contentData) {
            this.contentData = contentData;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(int fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public int getMyfabulousNum() {
            return myfabulousNum;
        }

        public void setMyfabulousNum(int myfabulousNum) {
            this.myfabulousNum = myfabulousNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        /**
         * Like every count here, it is stored as given, with no range check and no tie to any
         * comment list.
         */
        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }
}
