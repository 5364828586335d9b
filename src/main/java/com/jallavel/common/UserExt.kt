/*
 * Holds the logged-in user's UserInfo in memory for the process through one lazily created,
 * synchronized singleton. Construction restores the user from the JSON saved under USER_INFO in
 * preferences, while initUser replaces it in memory only. The getters read that single map entry
 * and fall back to empty strings, or 1 for the add-friend type, when no user is held. loginOut
 * clears the stored login, user and online-time preferences, drops the in-memory user, finishes
 * activities and routes to the login screen.
 */
package com.jallavel.common

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.defaultValue

class UserExt {

    companion object {
        /**
         * Created on first access, for example by isLogin or the companion shortcuts below, so the
         * preference read in init happens then rather than at app start.
         */
        val INSTANCE :UserExt
            by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                UserExt()
            }
        const val IS_LOGIN = "login"
        const val USER_INFO = "userInfo"
        const val USER_nickname = "userInfo"
        const val FACE_URL = "faceUrl"
        const val USER_ID = "userId"
        const val typeAddFriend = "typeAddFriend"

        val instance: UserExt get() = INSTANCE
        val userId: String? get() = INSTANCE.getUserId()
        fun initUser(userInfo: UserInfo) = INSTANCE.initUser(userInfo)
    }

    // Property forms of the getters below, for Kotlin callers.
    val userId: String? @JvmName("userIdOf") get() = getUserId()
    val nickname: String? @JvmName("nicknameOf") get() = getNickname()
    val faceUrl: String? @JvmName("faceUrlOf") get() = getFaceUrl()
    val userInfo: UserInfo? @JvmName("userInfoOf") get() = getUserInfo()
    var friendCircleBackImg: String?
        @JvmName("friendCircleBackImgOf") get() = getFriendCircleBackImg()
        @JvmName("friendCircleBackImgTo") set(value) = setFriendCircleBackImg(value ?: "")

    /**
     * Holds at most one entry, under the USER_INFO key. Its lazy initializer never yields null.
     */
    private val userInfoMap : HashMap<String,UserInfo>? by lazy {
        HashMap<String,UserInfo>()
    }

    init {
        // A blank or absent string leaves the map empty. JSON that GsonUtil parses to null throws
        // NullPointerException from the constructor, and so from the first INSTANCE access.
        var userInfo = SPUtil.getSharedStringData(USER_INFO)
        if(!userInfo.isNullOrBlank() && userInfo != null){
            userInfoMap?.put(USER_INFO, GsonUtil.gsonToBean(userInfo,UserInfo::class.java)?:throw NullPointerException())

        }
    }

    fun initUser(userInfo: UserInfo) {
        // Only the in-memory copy changes, and nothing is written to preferences. A new process
        // restores whatever init finds saved.
        userInfoMap?.put(USER_INFO, userInfo)
    }

    fun getUserInfo(): UserInfo? {
        return userInfoMap?.get(USER_INFO)
    }

    fun getNickname(): String? {
        if (userInfoMap == null || userInfoMap?.get(USER_INFO) == null) {
            return ""
        }
        return userInfoMap?.get(USER_INFO)?.nickname
    }

    fun getUserId(): String? {
        if (userInfoMap == null || userInfoMap?.get(USER_INFO) == null) {
            return ""
        }
        return userInfoMap?.get(USER_INFO)?.userId.defaultValue("")
    }

    fun getTypeAddFriend(): Int? {
        if (userInfoMap == null || userInfoMap?.get(USER_INFO) == null) {
            // With no user the add-friend type defaults to 1. With a user it is the user's own
            // value, which may be null.
            return 1
        }
        return userInfoMap?.get(USER_INFO)?.typeAddFriend
    }


    fun getFaceUrl(): String? {
        if (userInfoMap == null || userInfoMap?.get(USER_INFO) == null) {
            return ""
        }
        return userInfoMap?.get(USER_INFO)?.faceUrl.defaultValue("")
    }

    fun getFriendCircleBackImg(): String? {
        if (userInfoMap == null || userInfoMap!![USER_INFO] == null) return ""
        return userInfoMap!![USER_INFO]?.backUrl.defaultValue("")
    }

    fun setFriendCircleBackImg(string: String) {
        if (userInfoMap != null && userInfoMap!![USER_INFO] != null) {
            // Changes the held UserInfo in place. With no user the call does nothing, and the
            // change is not saved to preferences.
            userInfoMap!![USER_INFO]?.backUrl = string
        }
    }


    public fun getVipTagDrawable(vipLevel: String?): Int {
        // Levels 1 to 15 map to three drawables per rank, and null or any other number gives king.
        // A string that is not an integer throws NumberFormatException from toInt.
        return  when(vipLevel?.toInt()) {
            1 -> R.drawable.nan_jue_k1
            2 -> R.drawable.nan_jue_k2
            3 -> R.drawable.nan_jue_k3
            4 -> R.drawable.zi_jue_k1
            5 -> R.drawable.zi_jue_k2
            6 -> R.drawable.zi_jue_k3
            7 -> R.drawable.bo_jue_k1
            8 -> R.drawable.bo_jue_k2
            9 -> R.drawable.bo_jue_k3
            10 -> R.drawable.hou_jue_k1
            11 -> R.drawable.hou_jue_k2
            12 -> R.drawable.hou_jue_k3
            13 -> R.drawable.gong_jue_k1
            14 -> R.drawable.gong_jue_k2
            15 -> R.drawable.gong_jue_k3
            else -> {
                R.drawable.king
            }
        }
    }

    public fun getVipLogo(vipLevel: String?): Int {
        // Uses the same ranks as getVipTagDrawable, but level 0 has its own icon instead of
        // falling through to king.
        return  when(vipLevel?.toInt()) {
            1 -> R.drawable.baron1
            2 -> R.drawable.baron2
            3 -> R.drawable.baron3
            4 -> R.drawable.viscount1
            5 -> R.drawable.viscount2
            6 -> R.drawable.viscount3
            7 -> R.drawable.count1
            8 -> R.drawable.count2
            9 -> R.drawable.count3
            10 -> R.drawable.marquis1
            11 -> R.drawable.marquis2
            12 -> R.drawable.marquis3
            13 -> R.drawable.duke1
            14 -> R.drawable.duke2
            15 -> R.drawable.duke3
            0 -> R.drawable.noble_icon
            else -> {
                R.drawable.king
            }
        }
    }

    /**
     * Converts an in-app currency amount to money (10 to 1)
     */
    public fun youFuMoneyToMoney(amount: Int): Int {
        // Integer division drops the remainder: 25 gives 2, and 9 gives 0.
        return amount / 10
            }
    fun loginOut() {
        SPUtil.remove(IS_LOGIN)
        SPUtil.remove(USER_INFO)
        SPUtil.remove(IntentKey.ON_LINE_TIME)
        userInfoMap?.remove(USER_INFO)
        AppManager.finishAllActivity()
        // Preferences and the in-memory user are cleared before navigating, so the login screen,
        // opened with type 1, finds no user held.
        ARouter.getInstance().build("/login/loginActivity").withInt("type",1).navigation()
    }
}
