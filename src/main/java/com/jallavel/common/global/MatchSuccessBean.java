/*
 * Models a match-success response as plain Java objects: an int code, a text message and a
 * DataBean that pairs two user records, fromUser and user. No class here has logic; the fields are
 * private and exposed through getters and setters, so outside code fills and reads the whole tree.
 * All four classes implement Serializable, and the nested ones are static, so a whole instance can
 * be written and read with Java object serialization without needing an enclosing instance. The
 * two user records share field names but differ in the declared types of several of them.
 */
package com.jallavel.common.global;

import java.io.Serializable;

/**
 * Envelope for the result; until something is set, a new instance reads as code 0 with a null
 * message and null data.
 */
public class MatchSuccessBean  implements Serializable {
    /**
     * Declared explicitly, so recompiling this class keeps the same stream identity; changing the
     * number makes previously serialized MatchSuccessBean objects fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7724805033146730384L;

    /**
     * Primitive int, so an absent value cannot be told apart from an explicit 0; what particular
     * numbers mean is decided by the code that reads it.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so a chain such as getData().getUser() throws
     * NullPointerException unless the caller checks first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so later changes made through the caller's DataBean also show
     * through this envelope.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and serialized on its own. It declares no serialVersionUID, so
     * Java computes one from its structure; adding, removing or retyping members changes that
     * number and stops objects written before the change from loading.
     */
    public static class DataBean implements Serializable {

        /**
         * The two records are independent references; nothing here links them or requires both, so
         * either may be null.
         */
        private FromUserBean fromUser;
        private UserBean user;

        /**
         * Returns the stored reference itself, so changes made to the returned record are seen by
         * every holder of this DataBean.
         */
        public FromUserBean getFromUser() {
            return fromUser;
        }

        public void setFromUser(FromUserBean fromUser) {
            this.fromUser = fromUser;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Flat user record: when a field is not filled, an int reads 0, a boolean false, and a
         * String or Object null. It has no explicit serialVersionUID either, so its computed one
         * shifts with any structural change.
         */
        public static class FromUserBean implements Serializable {

            /**
             * Field names and types are part of the serialized form; renaming or retyping any
             * field here changes the computed stream identity and stops older serialized records
             * from loading.
             */
            private String userId;
            /**
             * Declared as Object, so whatever runtime type fills it is kept as is; readers must
             * test with instanceof before casting. Writing the record with Java serialization
             * throws NotSerializableException if a value held here is not Serializable. The same
             * holds for every Object field in this class.
             */
            private Object createBy;
            /**
             * Stored as int, so it can only hold values from -2,147,483,648 to 2,147,483,647; a
             * larger number does not fit in this field.
             */
            private int createTime;
            private Object lastUpdateBy;
            private int lastUpdateTime;
            private Object username;
            private Object password;
            private String phoneNum;
            /**
             * Plain int with no constants defined here; which number stands for which gender is
             * decided by the code that reads it.
             */
            private int gender;
            private String nickname;
            private String faceUrl;
            private Object birthday;
            private String makeFriends;
            /**
             * Held as given and not derived from birthday; nothing in this class ties the two, so
             * they can disagree.
             */
            private int age;
            private String region;
            private String homeTown;
            /**
             * A String here but an Object in UserBean, so moving a value from UserBean into this
             * field needs a cast, while the other direction assigns directly.
             */
            private String place;
            private Object faceurlAuth;
            private Object carded;
            private Object cardedImg;
            private Object diploma;
            private Object property;
            private Object certiFicates;
            private Object industry;
            private String invitationCode;
            private Object loginInvitationCode;
            /**
             * typeAddFriend and typeSkipFriend are separate ints with no relation enforced here;
             * both read 0 when unfilled.
             */
            private int typeAddFriend;
            private int typeSkipFriend;
            private Object rechargeAmount;
            private int vipLevel;
            private Object vipName;
            private int vipLuckyDrawTimes;
            private String friendsPicture;
            private Object type;
            /**
             * Named like a date but typed int; whatever unit it carries must fit the int range,
             * and nothing here converts it.
             */
            private int vipOverdueDate;
            /**
             * The underscore is kept in the accessor names too, getAuth_id and setAuth_id, so bean
             * introspection reports the property as auth_id.
             */
            private Object auth_id;
            private Object friendLuckyDrawTimes;
            private Object friendLuckyDrawTimesAcquired;
            private Object onlineTimeLuckyDrawTimes;
            private int onlineTime;
            private int onlineTimeLevel;
            /**
             * weeklyOverTime, preciseSearchTime and roamTime are Object here but String in
             * UserBean, the first of several declared-type differences between the two records.
             */
            private Object weeklyOverTime;
            private Object preciseSearchTime;
            private Object roamTime;
            /**
             * A String here and an Object in UserBean, so code that handles both records cannot
             * share one typed accessor for it.
             */
            private String deviceToken;
            private Object registrationId;
            /**
             * Object here but String in UserBean; string methods need a cast or an instanceof
             * check on this side only.
             */
            private Object comparisonFace;
            private int faceState;
            private Object authentication;
            private int phoneLastTime;
            private String province;
            private String city;
            /**
             * height, weight and income are text, so numeric use needs parsing, and
             * Integer.parseInt throws NumberFormatException on empty or non-numeric input.
             */
            private String height;
            private String weight;
            private String income;
            /**
             * Primitive boolean, so a missing value reads as false rather than null.
             */
            private boolean intentionFlag;
            /**
             * Object here but String in UserBean, like several fields above.
             */
            private Object backUrl;

            /**
             * Returns null if the id was never set; callers that compare ids should guard against
             * that before calling equals.
             */
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Returns the stored Object without conversion; the caller decides what type to treat
             * it as.
             */
            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            /**
             * Returns 0 both when the value was never set and when it was set to 0, so callers
             * cannot tell the two apart.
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

            /**
             * Returns the raw int; for example, an unfilled record returns 0, which is
             * indistinguishable from a stored 0.
             */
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
             * Returns the stored age unchanged; it is not recalculated from birthday.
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

            /**
             * Returns String here, while UserBean.getPlace returns Object.
             */
            public String getPlace() {
                return place;
            }

            public void setPlace(String place) {
                this.place = place;
            }

            public Object getFaceurlAuth() {
                return faceurlAuth;
            }

            public void setFaceurlAuth(Object faceurlAuth) {
                this.faceurlAuth = faceurlAuth;
            }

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

            /**
             * Returns the raw int; the meaning of each value is defined by the code that reads it.
             */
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

            /**
             * Returns the int as stored, with no date conversion.
             */
            public int getVipOverdueDate() {
                return vipOverdueDate;
            }

            public void setVipOverdueDate(int vipOverdueDate) {
                this.vipOverdueDate = vipOverdueDate;
            }

            /**
             * Callers must use this exact underscored name; there is no camel-case alias.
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

            /**
             * onlineTime and onlineTimeLevel are independent ints; the level is not computed from
             * the time anywhere in this class, so setting one leaves the other unchanged.
             */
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
             * Returns Object, whereas UserBean.getWeeklyOverTime returns String; code handling
             * either record must branch on which class it holds.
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

            public Object getRoamTime() {
                return roamTime;
            }

            public void setRoamTime(Object roamTime) {
                this.roamTime = roamTime;
            }

            /**
             * Returns String here; the same getter on UserBean returns Object.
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

            public Object getComparisonFace() {
                return comparisonFace;
            }

            public void setComparisonFace(Object comparisonFace) {
                this.comparisonFace = comparisonFace;
            }

            /**
             * Plain int with no named states defined here; an unfilled record returns 0.
             */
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
             * Returns text, not a number; convert it before doing arithmetic.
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
             * Uses the is-prefix for a boolean, so bean introspection exposes it as the property
             * intentionFlag.
             */
            public boolean isIntentionFlag() {
                return intentionFlag;
            }

            public void setIntentionFlag(boolean intentionFlag) {
                this.intentionFlag = intentionFlag;
            }

            public Object getBackUrl() {
                return backUrl;
            }

            /**
             * Accepts any Object, unlike UserBean.setBackUrl, which takes only a String.
             */
            public void setBackUrl(Object backUrl) {
                this.backUrl = backUrl;
            }
        }

        /**
         * Second user record with the same field names as FromUserBean, but place, deviceToken and
         * the three time-named fields around it differ in type, as do comparisonFace and backUrl.
         * The two classes are unrelated types, so one cannot be assigned to the other; copying
         * needs field-by-field code with casts where the types differ. It too has no explicit
         * serialVersionUID.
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
            /**
             * Object here, where FromUserBean declares place as String.
             */
            private Object place;
            private Object faceurlAuth;
            private Object carded;
            private Object cardedImg;
            private Object diploma;
            private Object property;
            private Object certiFicates;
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
             * weeklyOverTime, preciseSearchTime and roamTime are String here but Object in
             * FromUserBean.
             */
            private String weeklyOverTime;
            private String preciseSearchTime;
            private String roamTime;
            /**
             * Object here, where FromUserBean declares deviceToken as String.
             */
            private Object deviceToken;
            private Object registrationId;
            /**
             * String here, where FromUserBean declares comparisonFace as Object.
             */
            private String comparisonFace;
            private int faceState;
            private Object authentication;
            private int phoneLastTime;
            private String province;
            private String city;
            private String height;
            private String weight;
            private String income;
            private boolean intentionFlag;
            /**
             * String here, where FromUserBean declares backUrl as Object.
             */
            private String backUrl;

            /**
             * userId is a String in both records, so ids from fromUser and user can be compared
             * with equals once null is ruled out.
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

            /**
             * Returns Object; copying it into FromUserBean.setPlace needs a cast to String, which
             * throws ClassCastException if the held value is another type.
             */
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

            /**
             * Read independently of getOnlineTimeLevel; no code here keeps the two consistent.
             */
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
             * Returns String here, unlike the Object-typed getter of the same name in
             * FromUserBean.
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
             * Returns Object; passing it to FromUserBean.setDeviceToken needs a cast to String.
             */
            public Object getDeviceToken() {
                return deviceToken;
            }

            public void setDeviceToken(Object deviceToken) {
                this.deviceToken = deviceToken;
            }

            public Object getRegistrationId() {
                return registrationId;
            }

            public void setRegistrationId(Object registrationId) {
                this.registrationId = registrationId;
            }

            /**
             * Returns String, so string methods apply directly, unlike the Object-typed version in
             * FromUserBean.
             */
            public String getComparisonFace() {
                return comparisonFace;
            }

            public void setComparisonFace(String comparisonFace) {
                this.comparisonFace = comparisonFace;
            }

            /**
             * Raw int with no named states here; an unfilled record returns 0.
             */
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
             * int like the other time-named fields, so it is limited to the int range and nothing
             * here converts it.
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
             * Primitive boolean, so an unfilled record returns false.
             */
            public boolean isIntentionFlag() {
                return intentionFlag;
            }

            public void setIntentionFlag(boolean intentionFlag) {
                this.intentionFlag = intentionFlag;
            }

            /**
             * Returns String here, unlike the Object-typed getter in FromUserBean.
             */
            public String getBackUrl() {
                return backUrl;
            }

            /**
             * Takes only a String, so an Object value from FromUserBean.getBackUrl must be cast
             * before it is passed in.
             */
            public void setBackUrl(String backUrl) {
                this.backUrl = backUrl;
            }
        }
    }
}
