/*
 * Carries the same fields and four constructors as FriendCircleEvent under its own type. It always
 * holds an int type and the post's position and id. Depending on the constructor, it also holds a
 * comment position, a user id and name, a comment kind, or a like flag. Any field a constructor
 * skips stays 0, null or false.
 */
package com.jallavel.youfushejiao.find.mvp;

public class MineFriendCircleEvent {
    String uided;
    int intType;
    String circleId;
    boolean fav;
    int circlePositon;
    int commontPostion;
    String unameed;
    int PositionB;

    public int getCommontPostion() {
        return commontPostion;
    }

    public String getUnameed() {
        return unameed;
    }

    /**
     * Fills every field except fav and PositionB; commentType records whether the comment is
     * PUBLIC or a REPLY.
     */
    public MineFriendCircleEvent(int type, int positon, String fcmId, int commontPostion, String uided, Type commentType, String unameed) {
        this.intType = type;
        this.circlePositon = positon;
        this.commentType = commentType;
        this.commontPostion = commontPostion;
        this.circleId = fcmId;
        this.uided = uided;
        this.unameed = unameed;
    }
    /**
     * Sets commentType without any user id or name, so getUided and getUnameed return null for
     * events built here.
     */
    public MineFriendCircleEvent(int type, int positon,String fcmId,Type commentType) {
        this.intType = type;
        this.circlePositon = positon;
        this.commentType = commentType;
        this.circleId = fcmId;
    }
    /**
     * Sets only the type, position and id. The comment position stays 0 and commentType stays
     * null.
     */
    public MineFriendCircleEvent(int type, int positon,String fcmId) {
        this.intType = type;
        this.circleId = fcmId;
        this.circlePositon = positon;
    }

    /**
     * Only this constructor sets fav, taking it from isDz.
     */
    public MineFriendCircleEvent(int type, int positon,String fcmId,boolean isDz) {
        this.intType = type;
        this.circleId = fcmId;
        this.circlePositon = positon;
        this.fav = isDz;
    }

    public int getIntType() {
        return intType;
    }

    public String getCircleId() {
        return circleId;
    }

    public boolean isFav() {
        return fav;
    }

    public int getCirclePositon() {
        return circlePositon;
    }

    public enum Type {
        PUBLIC("public"),
        REPLY("reply");

        private String value;

        Type(String value){
            this.value = value;
        }
    }

    public Type commentType;

    public String getUided() {
        return uided;
    }
}
