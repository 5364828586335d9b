/*
 * Builds the join-group request body from a group id and user ids and posts it. It runs the given
 * callback only when the response reports success.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info

import com.tencent.qcloud.tim.uikit.http.ApiStore
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import kotlin.reflect.KFunction

class GroupInviteMemeberModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * 入群
     */
    fun GroupjoinGroup(  groupid:String,array: Array<String>, kf: KFunction<Unit> ) {


            val body = HashMap<String, Any>()
            body["groupId"] = groupid
        body["userIds"] = array


            LogUtils.d("GroupjoinGroup", body.toString())
            observed(apiStores.GroupjoinGroup(body)
                    ) {

                // it!! throws if the observed value is null.
                if (it!!.success) {
                    (kf as () -> Unit).invoke()
                    LogUtils.d("LoginViewModel", "                this.data!!.userId")
                }
            }


    }
}
