/*
 * Sends a password-change request with the current user id and the old and new passwords. On
 * success it shows the server message and then runs the caller's callback; otherwise it only shows
 * the message.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import kotlin.reflect.KFunction0

class ChangePasswordModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        changePasswordSuccess: KFunction0<Unit>
    ) {
        val map = hashMapOf<String, String>()
        // getUserId()!! throws if no user id is stored, so the request is never built for a
        // missing user.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["passwordOld"] = oldPassword
        map["password"] = newPassword
        observed(apiStores.updatePasswordByUserId(map)) {
            if (it!!.success) {
                showMsg(it.msg)
                // The caller's logout logic runs only after a successful change, and only after
                // the message is displayed.
                changePasswordSuccess()
            } else
                showMsg(it.msg)
        }
    }
}
