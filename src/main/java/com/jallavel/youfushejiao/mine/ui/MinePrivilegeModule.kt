/*
 * View model that loads the current user's profile by their stored id, saves it as JSON under the
 * "userInfo" key, passes it to UserExt.initUser and then publishes it on userInfo.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import java.util.HashMap

class MinePrivilegeModule : BaseViewModel<ApiStore>(ApiStore::class.java) {


    val userInfo:MutableLiveData<UserInfo> = MutableLiveData()

    fun getUserInfo_2(){
        val map = HashMap<String,Any>()
        map["userId"] = UserExt.userId!!
        // On success, the profile is saved and handed to UserExt before userInfo is set, so the
        // stored copy is already written when observers run.
        observed(apiStores.getUserInfoById(map)){
            if (it!!.success!!){
                SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(it.data!!)!!)
                UserExt.initUser(it.data!!)
                userInfo.value = it.data
            }else {
                it?.apply {
                    msg?.showMsg()
                }
            }
        }
    }



}
