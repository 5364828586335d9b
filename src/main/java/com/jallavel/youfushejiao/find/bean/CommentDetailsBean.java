/*
 * Holds one post-details response: a status code and message around a DataBean that inherits every
 * post field from PlazaBean.DataBean and adds its comments. Each comment carries its own list of
 * replies. Only the comment and reply levels have setters; the outer response and the comment list
 * cannot be replaced from outside. The lists are handed out as the live objects, so adding to or
 * removing from them changes the bean itself.
 */
package com.jallavel.youfushejiao.find.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A plaza post with its comments (SquareMessage/selectDetail); createTime in seconds, type 1 pictures, 2 video.
 */
public class CommentDetailsBean {

    /**
     * There are no setters, so code, msg and data stay 0, null and null unless something sets them
     * reflectively.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null when no data was filled in, so check it before reading the post or its
     * comments.
     */
    public DataBean getData() {
        return data;
    }
    /** The post as the plaza lists it, with its comments. */
    public static class DataBean extends PlazaBean.DataBean {

        /**
         * Starts as an empty list, so a bean whose comments were never filled in reads as empty
         * rather than null. It has no setter, so from outside it changes only through the list the
         * getter returns.
         */
        private List<SquareMessagelv2VOListBean> squareMessagelv2VOList = new ArrayList<>();

        /**
         * Returns the bean's own list, not a copy: adding or removing a comment through it changes
         * this post's comments.
         */
        public List<SquareMessagelv2VOListBean> getSquareMessagelv2VOList() {
            return squareMessagelv2VOList;
        }
        /**
         * A comment on the post, with its first replies.
         */
        public static class SquareMessagelv2VOListBean {

            private String id;
            private String mlv1Id;
            private String fromAccount;
            private String fromAccountName;
            private String fromAccountFace;
            private String words;
            /**
             * Seconds held in an int. Widen before converting: 1,600,000,000 * 1000 overflows in
             * int arithmetic, while 1,600,000,000 * 1000L gives 1,600,000,000,000 ms.
             */
            private int createTime;
            private int fabulousNum;
            private int myfabulousNum;
            /**
             * Set independently of squareMessagelv3VOList, and nothing keeps the two in step: a
             * count of 12 with 3 replies in the list is accepted as is.
             */
            private int commentNum;
            /**
             * Starts empty, but the setter stores whatever it is given, null included, so after a
             * set the getter can return null.
             */
            private List<SquareMessagelv3VOListBean> squareMessagelv3VOList = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMlv1Id() {
                return mlv1Id;
            }

            public void setMlv1Id(String mlv1Id) {
                this.mlv1Id = mlv1Id;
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

            public int getCreateTime() {
                return createTime;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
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

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public List<SquareMessagelv3VOListBean> getSquareMessagelv3VOList() {
                return squareMessagelv3VOList;
            }

            /**
             * Stores the given list itself, not a copy, so later changes the caller makes to that
             * list show through this bean.
             */
            public void setSquareMessagelv3VOList(List<SquareMessagelv3VOListBean> squareMessagelv3VOList) {
                this.squareMessagelv3VOList = squareMessagelv3VOList;
            }
            /**
             * A reply to a comment.
             */
            public static class SquareMessagelv3VOListBean {

                /**
                 * CommentReplyBean.DataBean extends this class and adds nothing, so every field
                 * here also shapes each reply in a reply page.
                 */
                private String id;
                private String mlv1Id;
                /**
                 * mlv1Id, mlv2Id and mlv3Id are plain strings, checked neither against each other
                 * nor against id.
                 */
                private String mlv2Id;
                private String mlv3Id;
                private String fromAccount;
                private String fromAccountName;
                private String fromAccountFace;
                /**
                 * The to fields are independent of the from fields; nothing here requires them to
                 * be set together or at all.
                 */
                private String toAccount;
                private String toAccountName;
                private String toAccountFace;
                private String words;
                /**
                 * Same int-seconds form as the comment's createTime, with the same need to widen
                 * to long before multiplying by 1000.
                 */
                private int createTime;
                private int fabulousNum;
                private int myfabulousNum;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getMlv1Id() {
                    return mlv1Id;
                }

                public void setMlv1Id(String mlv1Id) {
                    this.mlv1Id = mlv1Id;
                }

                public String getMlv2Id() {
                    return mlv2Id;
                }

                public void setMlv2Id(String mlv2Id) {
                    this.mlv2Id = mlv2Id;
                }

                public String getMlv3Id() {
                    return mlv3Id;
                }

                public void setMlv3Id(String mlv3Id) {
                    this.mlv3Id = mlv3Id;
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

                public String getToAccount() {
                    return toAccount;
                }

                public void setToAccount(String toAccount) {
                    this.toAccount = toAccount;
                }

                public String getToAccountName() {
                    return toAccountName;
                }

                public void setToAccountName(String toAccountName) {
                    this.toAccountName = toAccountName;
                }

                public String getToAccountFace() {
                    return toAccountFace;
                }

                public void setToAccountFace(String toAccountFace) {
                    this.toAccountFace = toAccountFace;
                }

                public String getWords() {
                    return words;
                }

                public void setWords(String words) {
                    this.words = words;
                }

                public int getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(int createTime) {
                    this.createTime = createTime;
                }

                public int getFabulousNum() {
                    return fabulousNum;
                }

                public void setFabulousNum(int fabulousNum) {
                    this.fabulousNum = fabulousNum;
                }

                /**
                 * This level has no commentNum, so a reply carries no count of replies of its own.
                 */
                public int getMyfabulousNum() {
                    return myfabulousNum;
                }

                public void setMyfabulousNum(int myfabulousNum) {
                    this.myfabulousNum = myfabulousNum;
                }
            }
        }
    }
}
