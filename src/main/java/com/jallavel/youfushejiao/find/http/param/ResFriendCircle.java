/*
 * Holds one comment or reply record for a friend-circle post: its ids, content, the author's and
 * the replied-to user's fields, a type and a status. It also has a static helper that turns a
 * timestamp in seconds into relative Chinese text such as minutes ago or years ago. The duration
 * constants are in milliseconds and are read only by that helper.
 */
package com.jallavel.youfushejiao.find.http.param;

import java.util.Date;

public class ResFriendCircle {
    private static final long day = 24 * 60 * 60 * 1000;
    private static final long hour = 60 * 60 * 1000;
    private static final long minute = 60 * 1000;
    /**
     * A month counts as 31 days (2,678,400,000 ms) and a year as 12 such months, which is 372
     * days, so month and year counts are approximate.
     */
    private static final long month = 31 * day;
    private static final long year = 12 * month;

    private String fcmmId;//评论或回复的ID
    private String fcmId;//主朋友圈的ID
    private String fcmType;//类型
    private String fcmmUId;//被回复人的ID
    private String contentData;//内容
    /**
     * Stored as an int; passing it to getTimeFormatText, which takes a long count of seconds,
     * widens it without loss.
     */
    private int createTime;
    private String userId;
    private String userName;
    private String userfaceUrl;
    private String words;
    private int type;
    private String fname;//被回复人的名字
    private int status;

    public void setFcmmId(String fcmmId) {
        this.fcmmId = fcmmId;
    }

    public String getFcmmId() {
        return fcmmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmType(String fcmType) {
        this.fcmType = fcmType;
    }

    public String getFcmType() {
        return fcmType;
    }

    public void setFcmmUId(String fcmmUId) {
        this.fcmmUId = fcmmUId;
    }

    public String getFcmmUId() {
        return fcmmUId;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public String getContentData() {
        return contentData;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserfaceUrl(String userfaceUrl) {
        this.userfaceUrl = userfaceUrl;
    }

    public String getUserfaceUrl() {
        return userfaceUrl;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFname() {
        return fname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    // date is in seconds; returns a relative "time ago" text
    public static String getTimeFormatText(long date){
        // Zero is treated as no timestamp and gives an empty string instead of a time measured
        // from the epoch.
        if(date==0){
            return "";
        }
        // Seconds are scaled to milliseconds to compare with the current clock. For example, a
        // date 5,400 seconds old gives a diff of 5,400,000 ms, which first passes the hour test
        // and returns "1小时前".
        long diff = new Date().getTime() - date*1000;
        long r = 0;
        // Checks run from the largest unit down and every comparison is strict. Exactly 60,000 ms
        // falls through to "刚刚", and so does a future date, whose diff is negative.
        if(diff > year){
            r = (diff / year);
            return r + "年前";
        }
        if(diff > month){
            r = (diff / month);
            return r + "月前";
        }
        if(diff > day){
            r = (diff / day);
            return r + "天前";
        }
        if(diff > hour){
            r = (diff / hour);
            return r + "小时前";
        }
        if(diff > minute){
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }
}
