/*
 * Holds one friend-circle post as parsed from the circle endpoints: the post body in
 * CircleOFriendBean, plus its comments and its likes in two lists. The lists start empty, so a
 * response that never sets them still reads as no comments and no likes. hasComment and hasFavort
 * also check for null in case parsing sets a list to null. getCurUserFavortId scans the likes to
 * tell whether a given user has liked the post. The nested beans are plain holders, and the
 * comment and like beans also have constructors for building entries locally.
 */
package com.jallavel.youfushejiao.find.http.model;

import com.jallavel.youfushejiao.find.http.param.ResFriendCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * One friend-circle post as the circle endpoints return it: the post, its comments and its likes.
 */
public class ResGetCircleFriend {

    private CircleOFriendBean circleOFriend;
    /**
     * Starts as an empty list, so callers get an empty list rather than null when nothing replaces
     * it.
     */
    private List<FriendsCommentListBean> friendsCommentList = new ArrayList<>();
    private List<FriendsFabulousBean> friendsFabulous = new ArrayList<>();

    public CircleOFriendBean getCircleOFriend() {
        return circleOFriend;
    }

    public List<FriendsCommentListBean> getFriendsCommentList() {
        return friendsCommentList;
    }

    public List<FriendsFabulousBean> getFriendsFabulous() {
        return friendsFabulous;
    }

    public boolean hasFavort() {
        return friendsFabulous != null && friendsFabulous.size() > 0;
    }

    public boolean hasComment() {
        return friendsCommentList != null && friendsCommentList.size() > 0;
    }

    /**
     * The user's id when that user has liked this post, else "".
     */
    public String getCurUserFavortId(String userId) {
        // Linear scan of the likes, matching on uId; a null list or a null userId never matches.
        // Example: with likes from users "7" and "9", userId "9" returns "9" and userId "3"
        // returns "".
        for (int i = 0; friendsFabulous != null && i < friendsFabulous.size(); i++) {
            if (userId != null && userId.equals(friendsFabulous.get(i).getUId())) {
                return userId;
            }
        }
        return "";
    }

    /**
     * The post. contentData is "a.jpg;b.jpg" for pictures, or "v.mp4;cover.jpg" for a video (type 2).
     */
    public static class CircleOFriendBean {
        private String id;
        private String userId;
        private String nickName;
        private String userFace;
        private String words;
        private String contentData;
        private int type;
        private long createTime;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserFace() {
            return userFace;
        }

        public String getWords() {
            return words;
        }

        public String getContentData() {
            return contentData;
        }

        public int getType() {
            return type;
        }

        /**
         * Seconds.
         */
        public long getCreateTime() {
            return createTime;
        }

        /**
         * Delegates to ResFriendCircle's formatter, so both post models render times the same way.
         */
        public static String getTimeFormatText(long date) {
            return ResFriendCircle.getTimeFormatText(date);
        }
    }

    /**
     * A comment; fname is the name of the user it replies to, if any.
     */
    public static class FriendsCommentListBean {
        private String uId;
        private String uname;
        private String words;
        private String fname;

        public FriendsCommentListBean() {
        }

        public FriendsCommentListBean(String uId, String uname, String words) {
            this.uId = uId;
            this.uname = uname;
            this.words = words;
        }

        public FriendsCommentListBean(String uId, String uname, String words, String fname) {
            // Chains to the three-argument constructor, then sets the replied-to name; a null or
            // empty fname renders as a plain comment in CommentListView.
            this(uId, uname, words);
            this.fname = fname;
        }

        public String getUId() {
            return uId;
        }

        public String getUname() {
            return uname;
        }

        public String getWords() {
            return words;
        }

        public String getFname() {
            return fname;
        }
    }

    /**
     * A like.
     */
    public static class FriendsFabulousBean {
        private String uId;
        private String uname;

        public FriendsFabulousBean() {
        }

        public FriendsFabulousBean(String uId, String uname) {
            this.uId = uId;
            this.uname = uname;
        }

        public String getUId() {
            return uId;
        }

        public String getUname() {
            return uname;
        }
    }
}
