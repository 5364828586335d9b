/*
 * Loads the current user's profile and share settings, and asks the server to update share
 * settings, each request keyed by the stored user id. A successful profile load is cached as JSON
 * in shared preferences under "userInfo", passed to UserExt.initUser and then published to
 * userInfo. Share info is published to the LiveData returned by the no-argument overload and also
 * passed to a callback.
 */
package com.jallavel.youfushejiao.mine.ui

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserShareInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore

class YouFuMineFragModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var userInfo = MutableLiveData<UserInfo>()
    private  val userShareInfo = MutableLiveData<UserShareInfo>()

    fun getUserInfoById() {
        val map = HashMap<String, Any?>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserInfoById(map)) {
            // A success response with null data takes the failure branch, which shows the server
            // message or, if that is empty, a fixed toast.
            if(it?.success!! && it.data!=null){
                //成功，就在这里可以获取数据
                SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(it.data!!)?: throw NullPointerException())
                UserExt.INSTANCE.initUser(it.data!!)
                userInfo.value = it.data
            }else{
                if(!TextUtils.isEmpty(it.msg)){
                    it.msg?.showMsg()
                }else
                    ToastUtils.showShortToast("获取用户信息失败")
                //异常信息，就在这里进行异常的显示
            }
        }
    }

    fun getUserShareInfo(): MutableLiveData<UserShareInfo> {
        return userShareInfo
    }
    /**
     * The callback runs only on success, after the LiveData has been set, and it may receive null
     * data.
     */
    fun getUserShareInfo(function: (userShareInfo: UserShareInfo?) -> Unit) {
        val map = HashMap<String, Any?>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserShareInfoById(map)) {
            if(it?.success!!){
                userShareInfo.value = it.data
                function(it.data)
            } else {
                //异常信息，就在这里进行异常的显示
                it.msg.showMsg()
            }
        }
    }

    fun setUserShareInfo() {
        val map = HashMap<String, Any?>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.setUserShareInfoById(map)) {
            // Only a failure is handled here; a success response changes no state.
            if(!it?.success!!){
                //异常信息，就在这里进行异常的显示
                it.msg.showMsg()
            }
        }
    }
}
