/*
 * Sends a friend request through the Tencent IM SDK and turns its result into feedback for the
 * user. addFriend builds the request with the caller's remark as its wording. When the SDK reports
 * success, it parks the caller's block in the shared success slot and then hands the result to
 * processResult. processResult switches on the result code. An immediate add sends a greeting text
 * to the new friend over a C2C conversation and then runs the block. A pending request runs the
 * block. Every other code shows a message or only logs.
 */
package com.jallavel.youfushejiao.pal.ui

import android.text.TextUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg

object TencentIm {

    const val TAG = "TencentIm"
    /**
     * One shared slot: each request stores its own callback here just before its result is
     * processed, so the callback that runs belongs to the request whose result arrived.
     */
    private var success: (() -> Unit)? = null

    fun addFriend(userId: String, userRemark: String, block: (() -> Unit)?) {
        val request = TIMFriendRequest(userId)
        request.addWording = userRemark
        request.addSource = "android"
        TIMFriendshipManager.getInstance().addFriend(
            request, object : TIMValueCallBack<TIMFriendResult> {
                override fun onSuccess(timFriendResult: TIMFriendResult) {
                    LogUtils.e("addFriend", "addFriend success result = $timFriendResult")
                    // processResult takes no callback parameter and reads the slot instead, so the
                    // block must be stored here first; a null block leaves the slot null and no
                    // callback runs.
                    success = block;
                    processResult(userId, timFriendResult)
                }

                override fun onError(code: Int, desc: String) {
                    LogUtils.e("addFriend", "addFriend err code = $code, desc = $desc")
                    // On this path the block is neither stored nor invoked, so the caller gets no
                    // signal beyond the toast.
                    showMsg("添加好友失败$code")
                }
            })

    }

    /**
     * 添加好友的回调
     * 1.添加成功。sns.resultCode = 0
     * 2.等待对方同意。sns.resultCode = 30539
     *
     *
     * 以下为错误码：
     * 1. sns.resultCode = 30001; 对方已是好友，否则视为自己的好友数已达系统上限。
     * 2. sns.resultCode = 30010; 自己的好友数已达系统上限。
     * 3. sns.resultCode = 30014; 对方的好友数已达系统上限。
     * 4. sns.resultCode = 30515; 被加好友在自己的黑名单中。
     * 5. sns.resultCode = 30516; 对方已禁止加好友。
     * 6. sns.resultCode = 30525; 自己已被对方设置为黑名单。
     */
    private fun processResult(userId: String, result: TIMFriendResult) {
        // Only codes 0 and 30539 invoke the stored callback; every other code, including an
        // existing friend under 30001, ends with a toast or a log only.
        when (result.resultCode) {
            0 -> {
                /**
                 * 添加好友成功
                 * */
                LogUtils.d(TAG, "添加好友成功")
                //直接给对方发送一条消息
                val conversation = TIMManager.getInstance()
                    .getConversation(TIMConversationType.C2C, userId)
                val message = MessageInfoUtil.buildTextMessage("我已经成功添加您为好友，快来跟我聊天吧")
                // Both send callbacks are empty, and success is invoked right after sendMessage
                // returns, so the caller's block neither waits for nor depends on the greeting's
                // delivery.
                conversation.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(timMessage: TIMMessage) {
                    }

                    override fun onError(i: Int, s: String) {
                    }
                })
                success?.invoke();
                return
            }
            // Code 30001 covers two cases, told apart by resultInfo: an exact match of the
            // friend-exists text is only logged, and any other info is reported as the user's own
            // friend limit.
            30001 -> if (TextUtils.equals(
                    result.resultInfo,
                    "Err_SNS_FriendAdd_Friend_Exist"
                )
            ) {
                LogUtils.d(TAG, "对方已是您的好友")
            } else {
                showMsg("您的好友数已达系统上限")
            }
            30010 -> showMsg("您的好友数已达系统上限")
            30014 -> showMsg("对方的好友数已达系统上限")
            30515 -> showMsg("被加好友在自己的黑名单中")
            30516 -> showMsg("对方已禁止加好友")
            30525 -> showMsg("您已被被对方设置为黑名单")
            30539 -> {
                LogUtils.d(TAG, "好友申请已发送")
                success?.invoke()
            }
            else -> showMsg(result.resultCode.toString() + " " + result.resultInfo)
        }
    }
}
