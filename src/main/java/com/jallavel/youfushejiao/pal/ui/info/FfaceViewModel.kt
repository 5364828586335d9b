/*
 * Calls the server for the face-check screens, building each request map from the logged-in user
 * id and handing the response to observed. authgetFaceId and authprimarySet send no request when
 * the id is null. getUserInfoById asserts the id is present, then stores the fetched profile.
 */
package com.jallavel.youfushejiao.pal.ui.info

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore
import com.jallavel.youfushejiao.pal.http.model.RESgetFaceid
import kotlin.reflect.KFunction1

class FfaceViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * 鉴权
     */
    fun authgetFaceId(string: String,uploadSuccess: KFunction1<RESgetFaceid, Unit>) {
        val map = HashMap<String, String>()
        val userId = UserExt.INSTANCE.userId
        if (userId != null) {
            map["userId"] = userId
            map["imgUrl"] = string
        }else{
            return
        }
        // Only a successful response reaches uploadSuccess. On failure the server message is shown
        // if there is one, and the callback never fires.
        observed(apiStores.authgetFaceId(map)) {
            if (it!!.success) {
                uploadSuccess(it.data!!)
            }else{
                it.msg?.let { it1 -> showMsg(it1) }
            }
        }
    }

    fun getUserInfoById(block: () -> Unit){
        val map = HashMap<String, String>()
        val userId = UserExt.INSTANCE.userId
        map["userId"] = userId!!
        observed(apiStores.getUserInfoById(map)) {
            val data = it?.data!!
            // The profile is saved as JSON under "userInfo" and then loaded into UserExt, so block
            // runs only after both hold the new data.
            SPUtil.setSharedStringData("userInfo",GsonUtil.gsonString(data)!!)
            UserExt.INSTANCE.initUser(it.data!!)
            block()

        }
    }

    fun authprimarySet(heand: String, uploadSuccess: KFunction1<Boolean, Unit>){
        val map = HashMap<String, String>()
        val userId = UserExt.INSTANCE.userId
        if (userId != null) {
            map["userId"] = userId
            map["examineFace"] = heand
            map["comparisonFace"] = heand
        }else{
            return
        }
        observed(apiStores.authprimarySet(map)) {
            if (it!!.success) {
                uploadSuccess(true)
            }else{
                uploadSuccess(false)
                it.msg?.let { it1 -> showMsg(it1) }
            }
        }
    }

}
