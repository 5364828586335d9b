/*
 * Mutable holder for a flat set of string, int and boolean values. Each value is a private field
 * with a plain getter and setter, and there is no validation, copying or derived value. Nothing
 * ties fields together, so any subset may be set in any order. Unset fields read back as Java
 * defaults: 0 for ints, false for the boolean and null for strings. No equals, hashCode or
 * toString is declared, so two beans with identical fields are still unequal under equals.
 */
package com.jallavel.common.global;

public class PushChatBean {

    /**
     * Income, height and weight are Strings rather than numbers, so whatever text was set comes
     * back unchanged and any numeric comparison needs parsing first.
     */
    private String income;
    /**
     * Several time-like values (this one, weeklyOverTime, roamTime) are Strings while others are
     * ints, so the two groups cannot be compared without converting one form.
     */
    private String preciseSearchTime;

    private int phoneLastTime;
    private String invitationCode;
    private int typeSkipFriend;

    private String weeklyOverTime;
    private String weight;
    private String roamTime;
    private int vipOverdueDate;
    private int vipLevel;
    private int vipLuckyDrawTimes;

    private int onlineTime;
    private int faceState;
    private int onlineTimeLevel;
    private String comparisonFace;
    /**
     * createTime, timestamp, lastUpdateTime and the other time-style ints are 32-bit signed. The
     * largest value is 2147483647, which as milliseconds is only about 24.8 days, so any wider
     * value must be narrowed before it is set.
     */
    private int createTime;
    private int timestamp;
    private int age;

    /**
     * Phone number is a String, so leading zeros survive, which a numeric type would drop.
     */
    private String phoneNum;
    private String height;
    private String friendsPicture;
    private String makeFriends;
    private String userId;
    private int typeAddFriend;
    private String faceUrl;
    private int gender;
    private String homeTown;
    private String province;
    private String city;
    private String region;
    private int lastUpdateTime;
    private String backUrl;
    private String nickname;
    /**
     * The only boolean field; it defaults to false, so an unset flag and an explicit false look
     * the same.
     */
    private boolean intentionFlag;


    public String getIncome() {
        return income;
    }

    /**
     * Setters store the reference as given; null is accepted and later returned by the getter.
     */
    public void setIncome(String income) {
        this.income = income;
    }

    public int getPhoneLastTime() {
        return phoneLastTime;
    }

    public void setPhoneLastTime(int phoneLastTime) {
        this.phoneLastTime = phoneLastTime;
    }

    /**
     * gender, like faceState, vipLevel and the two type fields, is a bare int with no range check;
     * 0 is also what an unset field returns.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getOnlineTimeLevel() {
        return onlineTimeLevel;
    }

    public void setOnlineTimeLevel(int onlineTimeLevel) {
        this.onlineTimeLevel = onlineTimeLevel;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTypeAddFriend() {
        return typeAddFriend;
    }

    public void setTypeAddFriend(int typeAddFriend) {
        this.typeAddFriend = typeAddFriend;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPreciseSearchTime() {
        return preciseSearchTime;
    }

    public void setPreciseSearchTime(String preciseSearchTime) {
        this.preciseSearchTime = preciseSearchTime;
    }

    public String getWeeklyOverTime() {
        return weeklyOverTime;
    }

    public void setWeeklyOverTime(String weeklyOverTime) {
        this.weeklyOverTime = weeklyOverTime;
    }

    public String getRoamTime() {
        return roamTime;
    }

    public void setRoamTime(String roamTime) {
        this.roamTime = roamTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Uses the is prefix that JavaBeans expects for a boolean, so bean-style tools see the
     * property as intentionFlag.
     */
    public boolean isIntentionFlag() {
        return intentionFlag;
    }

    public void setIntentionFlag(boolean intentionFlag) {
        this.intentionFlag = intentionFlag;
    }

    public int getTypeSkipFriend() {
        return typeSkipFriend;
    }

    public void setTypeSkipFriend(int typeSkipFriend) {
        this.typeSkipFriend = typeSkipFriend;
    }


    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMakeFriends() {
        return makeFriends;
    }

    public void setMakeFriends(String makeFriends) {
        this.makeFriends = makeFriends;
    }

    public String getFriendsPicture() {
        return friendsPicture;
    }

    public void setFriendsPicture(String friendsPicture) {
        this.friendsPicture = friendsPicture;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getComparisonFace() {
        return comparisonFace;
    }

    public void setComparisonFace(String comparisonFace) {
        this.comparisonFace = comparisonFace;
    }

    public int getFaceState() {
        return faceState;
    }

    public void setFaceState(int faceState) {
        this.faceState = faceState;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getVipOverdueDate() {
        return vipOverdueDate;
    }

    public void setVipOverdueDate(int vipOverdueDate) {
        this.vipOverdueDate = vipOverdueDate;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getVipLuckyDrawTimes() {
        return vipLuckyDrawTimes;
    }

    public void setVipLuckyDrawTimes(int vipLuckyDrawTimes) {
        this.vipLuckyDrawTimes = vipLuckyDrawTimes;
    }

    /**
     * Age is stored as a plain int and is not derived from any other field.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }


}
