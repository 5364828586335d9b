/*
 * Wraps ApiStore calls for uploading a file, paying coins to another user and blocking a friend.
 * Each call's reply comes back through an observed callback. The upload result is published
 * through imagePhoto. Payment runs in two steps: coinCheck asks about the balance, then calls the
 * private coinPhotoPayment, which hands the caller's link to the success callback.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.http.ApiStore
import java.io.File

class SendSplashPicModel: BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Set to the upload reply's data as a string, only when the upload succeeds.
     */
    val imagePhoto = MutableLiveData<String>()

    fun userUploadFile(userId:String) {
        // The userId argument is used as the file path to upload.
        val file = File(userId)
        observed(apiStores.uploadFile(file)) {
            if (it!!.success) {
                imagePhoto.value = it.data.toString()
                LogUtils.d("LoginViewModel","                this.data!!.userId")
            }
        }
    }

    // Checks the coin balance first and only pays when it is enough
    fun coinCheck(amount:String,userId: String,link:String, success: (String) -> Unit) {
        val map= HashMap<String,Any>()
        // Reads the current user's id from UserExt; the !! throws if it is null.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["amount"] = amount
        observed(apiStores.coinCheck(map)){
            if (it?.success!!) {
                LogUtils.d("clickSplashPic"," clickSplashPic   "+it.toString())
                if (it?.data?.isEnough!!){
                    // The amount, other user and link pass through unchanged to the payment step.
                    coinPhotoPayment(amount,userId,link,success)
                } else {
                    showMsg("余额不足,请及时充值")
                }
            } else {
               it?.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    private fun coinPhotoPayment(amount:String,userId: String,link:String, success: (String) -> Unit) {
        val map= HashMap<String,String>()
        map["amount"] = amount
        // userId1 is the current user and userId2 is the user passed in.
        map["userId1"] = UserExt.INSTANCE.userId!!
        map["userId2"] = userId
        LogUtils.d("coinPhotoPayment"," coinPhotoPayment     "+map.toString())

        observed(apiStores.coinPhotoPayment(map)){
            if (it?.success!!) {
                // success receives the link given to coinCheck, not anything from the payment
                // reply.
                success(link)

            } else {
                it?.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    fun blackFriend(userMId: String, block: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = userMId
        observed(apiStores.blackFriend(map)) {
            if (it!!.success) {
               block()
            }else{
                showMsg(it.msg)
                // block runs whether or not the server reports success; failure also shows the
                // server message first.
                block()
            }
        }
    }

}
