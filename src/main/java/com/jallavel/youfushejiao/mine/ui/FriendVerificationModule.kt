/*
 * Holds the current user's profile in the userInfo LiveData that the activity observes. It loads
 * the profile by the stored user id and posts add-friend settings to the server. On success it
 * writes the accepted values back into the same LiveData, so the screen redraws without a refetch.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.param.VerificationParam

class FriendVerificationModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    val userInfo = MutableLiveData<UserInfo>()

    fun getUserInfoById() {
        val values = HashMap<String, Any>()
        values["userId"] = UserExt.INSTANCE.userId!!
        ( apiStores.getUserInfoById(values)).observed {
            // On failure the message is shown and userInfo keeps its previous value.
            if (it!!.success) {
                userInfo.value = it.data
            } else {
                showMsg(it.msg)
            }
        }
    }

    fun setAddType(param: VerificationParam) {
        ( apiStores.setAddType(GsonUtil.transBean2AnyMap(param))).observed {
            if (it!!.success) {
                showMsg("设置完成")
                // The existing object is changed in place and then reassigned, which still
                // notifies observers. If no profile was loaded, the value stays null. A failed
                // request shows no message.
                userInfo.value = userInfo.value.apply {
                    this?.typeAddFriend = param.typeAddFriend
                    this?.typeSkipFriend = param.typeSkipFriend
                }
            }
        }
    }
}
