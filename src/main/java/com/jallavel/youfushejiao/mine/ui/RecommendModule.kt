/*
 * View model for the referral screen: getUserInfoById fetches, stores and publishes the current
 * profile with the same steps as MinePrivilegeModule.getUserInfo_2, and getInviteInfoById looks up
 * the referral count for an invitation code.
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

class RecommendModule: BaseViewModel<ApiStore>(ApiStore::class.java) {

    var userInfo = MutableLiveData<UserInfo>()

    fun getUserInfoById(){
        var map = HashMap<String,Any>()
        map.put("userId", UserExt.userId!!)
        observed(apiStores.getUserInfoById(map)){
            if(it!!.success!!){
                SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(it.data!!)!!)
                UserExt.initUser(it.data!!)
                userInfo.value = it.data
            }else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * The count goes to the success callback rather than to LiveData, so each caller supplies its
     * own handler; on failure the callback is never called and only the server msg is shown.
     */
    fun getInviteInfoById(code:String,success: (String) -> Unit){
        var map = HashMap<String,Any>()
        map.put("code",code)
        observed(apiStores.getInviteInfoById(map)){
            if (it!!.success!!){
                success(it.data!!)
            }else{
                it.msg.showMsg()
            }

        }

    }
}
