/*
 * Holds a reply made of an int code, a msg of any type and a DataBean payload, which in turn pairs
 * two profile records, ToUserBean and UserBean. Every class here is a plain holder: each instance
 * field has one getter and one setter that read or replace it with no checks and no side effects,
 * so whatever fills the object decides its content. ToUserBean and UserBean share the same field
 * names in the same order, but eight of those fields differ in type between them, so values cannot
 * be moved from one to the other without casts or conversion.
 */
package com.jallavel.youfushejiao.find.bean;

import java.io.Serializable;

/**
 * Response wrapper with a status code, a message and a payload. It is Serializable, and so are its
 * nested DataBean classes.
 */
public class OnlineMatchBean implements Serializable {

    /**
     * Pins the stream version of OnlineMatchBean so its serialized form stays readable while the
     * class changes compatibly; the three nested classes declare none, so Java derives theirs from
     * their class structure, and adding, removing or retyping a field or a public method there
     * makes data written earlier fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = -3765051553157336231L;

    /**
     * Stays 0 until setCode runs, so an unset code and a code of 0 look the same to getCode.
     */
    private int code;
    /**
     * Declared Object, so any value fits; when the wrapper is serialized, a non-null value held
     * here must itself be Serializable or writeObject throws NotSerializableException.
     */
    private Object msg;
    /**
     * Null until setData runs.
     */
    private DataBean data;

    /**
     * Returns the int as stored; nothing in this class maps codes to outcomes.
     */
    public int getCode() {
        return code;
    }

    /**
     * Overwrites the previous code with no range check, so negative values are kept as given.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference itself; callers must check its runtime type, for example with
     * instanceof String, before casting.
     */
    public Object getMsg() {
        return msg;
    }

    /**
     * Accepts null and any object; nothing here converts it to text.
     */
    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Returns null when setData never ran, so a chained call such as getData().getUser() throws
     * NullPointerException in that case.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the reference passed in rather than a copy, so later changes made through that
     * DataBean show through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Pairs two profile records, toUser and user, each of which may be null independently of the
     * other.
     */
    public static class DataBean implements Serializable {

        private ToUserBean toUser;
        /**
         * Its type is UserBean, not ToUserBean, even though both hold the same field names, so the
         * two values cannot be assigned to each other.
         */
        private UserBean user;

        /**
         * Returns the stored ToUserBean, or null when setToUser never ran or was given null.
         */
        public ToUserBean getToUser() {
            return toUser;
        }

        /**
         * Keeps the caller's instance, so a later setter call on that instance changes what
         * getToUser returns.
         */
        public void setToUser(ToUserBean toUser) {
            this.toUser = toUser;
        }

        /**
         * Returns the stored UserBean, null until set.
         */
        public UserBean getUser() {
            return user;
        }

        /**
         * No check is made that user and toUser differ; the same instance or the same userId may
         * be stored in both.
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Holds 57 fields with the same names and order as UserBean, but eight differ in type:
         * carded, cardedImg, diploma, industry and deviceToken are String here but Object in
         * UserBean, while weeklyOverTime, preciseSearchTime and backUrl are Object here but String
         * in UserBean.
         */
        public static class ToUserBean implements Serializable {

            /**
             * Null until setUserId runs; no format is checked, so any string is kept.
             */
            private String userId;
            private Object createBy;
            /**
             * An int, so it defaults to 0 and holds only values from -2147483648 to 2147483647;
             * passing a null Integer to setCreateTime throws NullPointerException when it is
             * unboxed.
             */
            private int createTime;
            private Object lastUpdateBy;
            private int lastUpdateTime;
            /**
             * Typed Object like the other Object fields here, so getUsername hands back whatever
             * was stored and text must be read with a cast or toString.
             */
            private Object username;
            private Object password;
            private String phoneNum;
            /**
             * Defaults to 0 when never set; the class gives no meaning to particular values.
             */
            private int gender;
            private String nickname;
            private String faceUrl;
            private Object birthday;
            private String makeFriends;
            /**
             * No range check applies, so negative or very large values are stored unchanged.
             */
            private int age;
            private String region;
            private String homeTown;
            private Object place;
            private Object faceurlAuth;
            /**
             * String here but Object in UserBean, so copying UserBean.getCarded() into setCarded
             * needs a cast or conversion.
             */
            private String carded;
            private String cardedImg;
            private String diploma;
            /**
             * Object fields such as this one accept any type; for serialization of ToUserBean to
             * succeed, each value held must be Serializable or null.
             */
            private Object property;
            private Object certiFicates;
            private String industry;
            private String invitationCode;
            private Object loginInvitationCode;
            private int typeAddFriend;
            private int typeSkipFriend;
            /**
             * Held as Object, not a number type, so arithmetic on it requires casting to whatever
             * numeric type was stored.
             */
            private Object rechargeAmount;
            private int vipLevel;
            private Object vipName;
            private int vipLuckyDrawTimes;
            private String friendsPicture;
            private Object type;
            /**
             * An int defaulting to 0, so a 0 read back cannot show whether a value was ever set.
             */
            private int vipOverdueDate;
            private Object auth_id;
            private Object friendLuckyDrawTimes;
            private Object friendLuckyDrawTimesAcquired;
            private Object onlineTimeLuckyDrawTimes;
            private int onlineTime;
            private int onlineTimeLevel;
            private Object weeklyOverTime;
            private Object preciseSearchTime;
            /**
             * String in both ToUserBean and UserBean, unlike the two fields above it, which are
             * String only in UserBean.
             */
            private String roamTime;
            /**
             * String here but Object in UserBean.
             */
            private String deviceToken;
            private Object registrationId;
            private String comparisonFace;
            private int faceState;
            private Object authentication;
            private int phoneLastTime;
            private String province;
            private String city;
            /**
             * Height, weight and income are held as text, so numeric comparison needs parsing, for
             * example with Integer.parseInt, which throws NumberFormatException on non-numeric
             * text.
             */
            private String height;
            private String weight;
            private String income;
            /**
             * A boolean, so it defaults to false and cannot express an unknown state.
             */
            private boolean intentionFlag;
            /**
             * Object here but String in UserBean.
             */
            private Object backUrl;

            /**
             * Returns the stored String; null when no userId was set.
             */
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            public int getCreateTime() {
                return createTime;
            }

            /**
             * Replaces createTime outright; no ordering against lastUpdateTime is enforced.
             */
            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public Object getLastUpdateBy() {
                return lastUpdateBy;
            }

            public void setLastUpdateBy(Object lastUpdateBy) {
                this.lastUpdateBy = lastUpdateBy;
            }

            public int getLastUpdateTime() {
                return lastUpdateTime;
            }

            public void setLastUpdateTime(int lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public String getMakeFriends() {
                return makeFriends;
            }

            public void setMakeFriends(String makeFriends) {
                this.makeFriends = makeFriends;
            }

            /**
             * Returns 0 for an instance whose age was never set.
             */
            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getHomeTown() {
                return homeTown;
            }

            public void setHomeTown(String homeTown) {
                this.homeTown = homeTown;
            }

            public Object getPlace() {
                return place;
            }

            public void setPlace(Object place) {
                this.place = place;
            }

            public Object getFaceurlAuth() {
                return faceurlAuth;
            }

            public void setFaceurlAuth(Object faceurlAuth) {
                this.faceurlAuth = faceurlAuth;
            }

            /**
             * Returns String; the UserBean getter of the same name returns Object.
             */
            public String getCarded() {
                return carded;
            }

            public void setCarded(String carded) {
                this.carded = carded;
            }

            public String getCardedImg() {
                return cardedImg;
            }

            public void setCardedImg(String cardedImg) {
                this.cardedImg = cardedImg;
            }

            public String getDiploma() {
                return diploma;
            }

            public void setDiploma(String diploma) {
                this.diploma = diploma;
            }

            public Object getProperty() {
                return property;
            }

            public void setProperty(Object property) {
                this.property = property;
            }

            public Object getCertiFicates() {
                return certiFicates;
            }

            public void setCertiFicates(Object certiFicates) {
                this.certiFicates = certiFicates;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getInvitationCode() {
                return invitationCode;
            }

            public void setInvitationCode(String invitationCode) {
                this.invitationCode = invitationCode;
            }

            public Object getLoginInvitationCode() {
                return loginInvitationCode;
            }

            public void setLoginInvitationCode(Object loginInvitationCode) {
                this.loginInvitationCode = loginInvitationCode;
            }

            public int getTypeAddFriend() {
                return typeAddFriend;
            }

            public void setTypeAddFriend(int typeAddFriend) {
                this.typeAddFriend = typeAddFriend;
            }

            public int getTypeSkipFriend() {
                return typeSkipFriend;
            }

            public void setTypeSkipFriend(int typeSkipFriend) {
                this.typeSkipFriend = typeSkipFriend;
            }

            /**
             * Returns the stored Object as is; its runtime type depends on whoever called
             * setRechargeAmount.
             */
            public Object getRechargeAmount() {
                return rechargeAmount;
            }

            public void setRechargeAmount(Object rechargeAmount) {
                this.rechargeAmount = rechargeAmount;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }

            public Object getVipName() {
                return vipName;
            }

            public void setVipName(Object vipName) {
                this.vipName = vipName;
            }

            public int getVipLuckyDrawTimes() {
                return vipLuckyDrawTimes;
            }

            public void setVipLuckyDrawTimes(int vipLuckyDrawTimes) {
                this.vipLuckyDrawTimes = vipLuckyDrawTimes;
            }

            public String getFriendsPicture() {
                return friendsPicture;
            }

            public void setFriendsPicture(String friendsPicture) {
                this.friendsPicture = friendsPicture;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            /**
             * No comparison to any clock is made here; the raw int is returned.
             */
            public int getVipOverdueDate() {
                return vipOverdueDate;
            }

            public void setVipOverdueDate(int vipOverdueDate) {
                this.vipOverdueDate = vipOverdueDate;
            }

            /**
             * The underscore in the name makes the JavaBeans property name auth_id, unlike the
             * camel-case names around it.
             */
            public Object getAuth_id() {
                return auth_id;
            }

            public void setAuth_id(Object auth_id) {
                this.auth_id = auth_id;
            }

            public Object getFriendLuckyDrawTimes() {
                return friendLuckyDrawTimes;
            }

            public void setFriendLuckyDrawTimes(Object friendLuckyDrawTimes) {
                this.friendLuckyDrawTimes = friendLuckyDrawTimes;
            }

            public Object getFriendLuckyDrawTimesAcquired() {
                return friendLuckyDrawTimesAcquired;
            }

            public void setFriendLuckyDrawTimesAcquired(Object friendLuckyDrawTimesAcquired) {
                this.friendLuckyDrawTimesAcquired = friendLuckyDrawTimesAcquired;
            }

            public Object getOnlineTimeLuckyDrawTimes() {
                return onlineTimeLuckyDrawTimes;
            }

            public void setOnlineTimeLuckyDrawTimes(Object onlineTimeLuckyDrawTimes) {
                this.onlineTimeLuckyDrawTimes = onlineTimeLuckyDrawTimes;
            }

            public int getOnlineTime() {
                return onlineTime;
            }

            public void setOnlineTime(int onlineTime) {
                this.onlineTime = onlineTime;
            }

            public int getOnlineTimeLevel() {
                return onlineTimeLevel;
            }

            public void setOnlineTimeLevel(int onlineTimeLevel) {
                this.onlineTimeLevel = onlineTimeLevel;
            }

            /**
             * Returns Object here, while UserBean's version returns String.
             */
            public Object getWeeklyOverTime() {
                return weeklyOverTime;
            }

            public void setWeeklyOverTime(Object weeklyOverTime) {
                this.weeklyOverTime = weeklyOverTime;
            }

            public Object getPreciseSearchTime() {
                return preciseSearchTime;
            }

            public void setPreciseSearchTime(Object preciseSearchTime) {
                this.preciseSearchTime = preciseSearchTime;
            }

            public String getRoamTime() {
                return roamTime;
            }

            public void setRoamTime(String roamTime) {
                this.roamTime = roamTime;
            }

            /**
             * Returns String here, but UserBean.getDeviceToken returns Object.
             */
            public String getDeviceToken() {
                return deviceToken;
            }

            public void setDeviceToken(String deviceToken) {
                this.deviceToken = deviceToken;
            }

            public Object getRegistrationId() {
                return registrationId;
            }

            public void setRegistrationId(Object registrationId) {
                this.registrationId = registrationId;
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

            public Object getAuthentication() {
                return authentication;
            }

            public void setAuthentication(Object authentication) {
                this.authentication = authentication;
            }

            /**
             * Returns 0 when never set, like the other int getters.
             */
            public int getPhoneLastTime() {
                return phoneLastTime;
            }

            public void setPhoneLastTime(int phoneLastTime) {
                this.phoneLastTime = phoneLastTime;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            /**
             * Uses the is prefix allowed for boolean JavaBeans getters, so the property name stays
             * intentionFlag; returns false when never set.
             */
            public boolean isIntentionFlag() {
                return intentionFlag;
            }

            public void setIntentionFlag(boolean intentionFlag) {
                this.intentionFlag = intentionFlag;
            }

            /**
             * Returns Object here; UserBean.getBackUrl returns String, so code handling both needs
             * a cast for this one.
             */
            public Object getBackUrl() {
                return backUrl;
            }

            /**
             * Accepts any object, including values that UserBean.setBackUrl would reject at
             * compile time because they are not Strings.
             */
            public void setBackUrl(Object backUrl) {
                this.backUrl = backUrl;
            }
        }

        /**
         * Same 57 field names and accessors as ToUserBean, but a separate class whose only
         * supertypes are Object and Serializable, so a method written for one cannot take the
         * other; eight fields have the opposite String or Object type from ToUserBean.
         */
        public static class UserBean implements Serializable {

            private String userId;
            private Object createBy;
            private int createTime;
            private Object lastUpdateBy;
            private int lastUpdateTime;
            private Object username;
            private Object password;
            private String phoneNum;
            private int gender;
            private String nickname;
            private String faceUrl;
            private Object birthday;
            private String makeFriends;
            private int age;
            private String region;
            private String homeTown;
            private Object place;
            private Object faceurlAuth;
            /**
             * Object here, while carded, cardedImg and diploma are String in ToUserBean.
             */
            private Object carded;
            private Object cardedImg;
            private Object diploma;
            private Object property;
            private Object certiFicates;
            /**
             * Object here but String in ToUserBean.
             */
            private Object industry;
            private String invitationCode;
            private Object loginInvitationCode;
            private int typeAddFriend;
            private int typeSkipFriend;
            private Object rechargeAmount;
            private int vipLevel;
            private Object vipName;
            private int vipLuckyDrawTimes;
            private String friendsPicture;
            private Object type;
            private int vipOverdueDate;
            private Object auth_id;
            private Object friendLuckyDrawTimes;
            private Object friendLuckyDrawTimesAcquired;
            private Object onlineTimeLuckyDrawTimes;
            private int onlineTime;
            private int onlineTimeLevel;
            /**
             * String here, as is preciseSearchTime below, while ToUserBean types both as Object.
             */
            private String weeklyOverTime;
            private String preciseSearchTime;
            private String roamTime;
            /**
             * Object here but String in ToUserBean.
             */
            private Object deviceToken;
            private Object registrationId;
            private String comparisonFace;
            private int faceState;
            private Object authentication;
            private int phoneLastTime;
            private String province;
            private String city;
            private String height;
            private String weight;
            private String income;
            /**
             * Defaults to false, the same as in ToUserBean.
             */
            private boolean intentionFlag;
            /**
             * String here but Object in ToUserBean.
             */
            private String backUrl;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            /**
             * Returns 0 for a never-set value, the same as ToUserBean.getCreateTime.
             */
            public int getCreateTime() {
                return createTime;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public Object getLastUpdateBy() {
                return lastUpdateBy;
            }

            public void setLastUpdateBy(Object lastUpdateBy) {
                this.lastUpdateBy = lastUpdateBy;
            }

            public int getLastUpdateTime() {
                return lastUpdateTime;
            }

            public void setLastUpdateTime(int lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public String getMakeFriends() {
                return makeFriends;
            }

            public void setMakeFriends(String makeFriends) {
                this.makeFriends = makeFriends;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getHomeTown() {
                return homeTown;
            }

            public void setHomeTown(String homeTown) {
                this.homeTown = homeTown;
            }

            public Object getPlace() {
                return place;
            }

            public void setPlace(Object place) {
                this.place = place;
            }

            public Object getFaceurlAuth() {
                return faceurlAuth;
            }

            public void setFaceurlAuth(Object faceurlAuth) {
                this.faceurlAuth = faceurlAuth;
            }

            /**
             * Returns Object here; reading it as text needs a cast to String or a toString call,
             * and the latter throws NullPointerException when the field is null.
             */
            public Object getCarded() {
                return carded;
            }

            public void setCarded(Object carded) {
                this.carded = carded;
            }

            public Object getCardedImg() {
                return cardedImg;
            }

            public void setCardedImg(Object cardedImg) {
                this.cardedImg = cardedImg;
            }

            public Object getDiploma() {
                return diploma;
            }

            public void setDiploma(Object diploma) {
                this.diploma = diploma;
            }

            public Object getProperty() {
                return property;
            }

            public void setProperty(Object property) {
                this.property = property;
            }

            public Object getCertiFicates() {
                return certiFicates;
            }

            public void setCertiFicates(Object certiFicates) {
                this.certiFicates = certiFicates;
            }

            /**
             * Returns Object here, while ToUserBean.getIndustry returns String.
             */
            public Object getIndustry() {
                return industry;
            }

            public void setIndustry(Object industry) {
                this.industry = industry;
            }

            public String getInvitationCode() {
                return invitationCode;
            }

            public void setInvitationCode(String invitationCode) {
                this.invitationCode = invitationCode;
            }

            public Object getLoginInvitationCode() {
                return loginInvitationCode;
            }

            public void setLoginInvitationCode(Object loginInvitationCode) {
                this.loginInvitationCode = loginInvitationCode;
            }

            public int getTypeAddFriend() {
                return typeAddFriend;
            }

            public void setTypeAddFriend(int typeAddFriend) {
                this.typeAddFriend = typeAddFriend;
            }

            public int getTypeSkipFriend() {
                return typeSkipFriend;
            }

            public void setTypeSkipFriend(int typeSkipFriend) {
                this.typeSkipFriend = typeSkipFriend;
            }

            public Object getRechargeAmount() {
                return rechargeAmount;
            }

            public void setRechargeAmount(Object rechargeAmount) {
                this.rechargeAmount = rechargeAmount;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }

            public Object getVipName() {
                return vipName;
            }

            public void setVipName(Object vipName) {
                this.vipName = vipName;
            }

            public int getVipLuckyDrawTimes() {
                return vipLuckyDrawTimes;
            }

            public void setVipLuckyDrawTimes(int vipLuckyDrawTimes) {
                this.vipLuckyDrawTimes = vipLuckyDrawTimes;
            }

            public String getFriendsPicture() {
                return friendsPicture;
            }

            public void setFriendsPicture(String friendsPicture) {
                this.friendsPicture = friendsPicture;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public int getVipOverdueDate() {
                return vipOverdueDate;
            }

            public void setVipOverdueDate(int vipOverdueDate) {
                this.vipOverdueDate = vipOverdueDate;
            }

            public Object getAuth_id() {
                return auth_id;
            }

            public void setAuth_id(Object auth_id) {
                this.auth_id = auth_id;
            }

            public Object getFriendLuckyDrawTimes() {
                return friendLuckyDrawTimes;
            }

            public void setFriendLuckyDrawTimes(Object friendLuckyDrawTimes) {
                this.friendLuckyDrawTimes = friendLuckyDrawTimes;
            }

            public Object getFriendLuckyDrawTimesAcquired() {
                return friendLuckyDrawTimesAcquired;
            }

            public void setFriendLuckyDrawTimesAcquired(Object friendLuckyDrawTimesAcquired) {
                this.friendLuckyDrawTimesAcquired = friendLuckyDrawTimesAcquired;
            }

            public Object getOnlineTimeLuckyDrawTimes() {
                return onlineTimeLuckyDrawTimes;
            }

            public void setOnlineTimeLuckyDrawTimes(Object onlineTimeLuckyDrawTimes) {
                this.onlineTimeLuckyDrawTimes = onlineTimeLuckyDrawTimes;
            }

            public int getOnlineTime() {
                return onlineTime;
            }

            public void setOnlineTime(int onlineTime) {
                this.onlineTime = onlineTime;
            }

            public int getOnlineTimeLevel() {
                return onlineTimeLevel;
            }

            public void setOnlineTimeLevel(int onlineTimeLevel) {
                this.onlineTimeLevel = onlineTimeLevel;
            }

            /**
             * Returns String here, while ToUserBean.getWeeklyOverTime returns Object.
             */
            public String getWeeklyOverTime() {
                return weeklyOverTime;
            }

            public void setWeeklyOverTime(String weeklyOverTime) {
                this.weeklyOverTime = weeklyOverTime;
            }

            public String getPreciseSearchTime() {
                return preciseSearchTime;
            }

            public void setPreciseSearchTime(String preciseSearchTime) {
                this.preciseSearchTime = preciseSearchTime;
            }

            public String getRoamTime() {
                return roamTime;
            }

            public void setRoamTime(String roamTime) {
                this.roamTime = roamTime;
            }

            /**
             * Returns Object here, while ToUserBean.getDeviceToken returns String.
             */
            public Object getDeviceToken() {
                return deviceToken;
            }

            /**
             * Accepts any object, including non-String values that ToUserBean.setDeviceToken would
             * reject at compile time.
             */
            public void setDeviceToken(Object deviceToken) {
                this.deviceToken = deviceToken;
            }

            public Object getRegistrationId() {
                return registrationId;
            }

            public void setRegistrationId(Object registrationId) {
                this.registrationId = registrationId;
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

            public Object getAuthentication() {
                return authentication;
            }

            public void setAuthentication(Object authentication) {
                this.authentication = authentication;
            }

            public int getPhoneLastTime() {
                return phoneLastTime;
            }

            public void setPhoneLastTime(int phoneLastTime) {
                this.phoneLastTime = phoneLastTime;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Returns the text as stored; no unit or numeric form is applied.
             */
            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            /**
             * Returns false when never set; the is prefix keeps the JavaBeans property name
             * intentionFlag.
             */
            public boolean isIntentionFlag() {
                return intentionFlag;
            }

            public void setIntentionFlag(boolean intentionFlag) {
                this.intentionFlag = intentionFlag;
            }

            /**
             * Returns String here, while ToUserBean.getBackUrl returns Object.
             */
            public String getBackUrl() {
                return backUrl;
            }

            /**
             * Takes String only, unlike ToUserBean.setBackUrl, which takes any Object.
             */
            public void setBackUrl(String backUrl) {
                this.backUrl = backUrl;
            }
        }
    }
}
