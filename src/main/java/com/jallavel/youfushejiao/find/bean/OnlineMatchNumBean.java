/*
 * Holds the two match counters under a code and message. Nothing has a setter, so unset counts
 * read 0 and an unset data reads null.
 */
package com.jallavel.youfushejiao.find.bean;

/**
 * The matches left (UserSearch/queryMatchingTimes): paid and free.
 */
public class OnlineMatchNumBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
    public static class DataBean {

        private int matchingTimes;
        private int freeMatchingTimes;

        public int getMatchingTimes() {
            return matchingTimes;
        }

        public int getFreeMatchingTimes() {
            return freeMatchingTimes;
        }
    }
}
