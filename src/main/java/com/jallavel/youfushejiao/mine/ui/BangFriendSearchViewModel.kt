/*
 * Sends a friend query built from BangFriendParam, which GsonUtil converts into a map. The server
 * message is shown on both outcomes, and only success also runs the callback.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.param.BangFriendParam

class BangFriendSearchViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun queryFriendBoom(param: BangFriendParam, remark: String, success: () -> Unit) {
        observed(apiStores.queryFriendBoom(GsonUtil.transBean2AnyMap(param))) {
            if (!it?.success!!)
                it?.msg?.showMsg()
            else {
                it?.msg?.showMsg()
                success()
            }
        }
    }
}
