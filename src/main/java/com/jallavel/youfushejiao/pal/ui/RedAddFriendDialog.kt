/*
 * Lets the user confirm adding another user as a friend and then greets them. Tapping the send
 * button sends AddUserModel's skip request for userInfo.userId. Only when that request succeeds
 * does a success toast appear and a fixed text message go out over a one-to-one IM conversation
 * with the same user id.
 */
package com.jallavel.youfushejiao.pal.ui

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.R

//添加好友后给对方发送打招呼消息
class RedAddFriendDialog(activity: FragmentActivity, var userInfo: UserInfo) : BaseDialog(activity){
    override fun getLayoutId(): Int {
        return R.layout.dialog_pal_like_red_proving
    }
    /**
     * Obtained from the activity's ViewModel store, so dialogs on the same activity share one
     * AddUserModel; the context is set when the model is first used here.
     */
    internal val viewModel: AddUserModel by lazy {
        ViewModelProviders.of(activity).get(AddUserModel::class.java)
            .apply { setContext(activity) }
    }
    override fun initView() {
        val faceUrl = UserExt.INSTANCE.faceUrl
        val bt_send_red_pack = findViewById<Button>(R.id.bt_send_red_pack)
        setNoClickListener(bt_send_red_pack) {
            when (it.id) {
                R.id.bt_send_red_pack -> {
                   viewModel.skip(userInfo.userId){
                       "添加好友成功".showMsg()
                       // A C2C conversation is addressed by the peer's user id, matching the id
                       // sent to the server.
                       var conversation = TIMManager.getInstance()
                           .getConversation(TIMConversationType.C2C, userInfo.userId)
                       var msgInfo = MessageInfoUtil.buildTextMessage("我已经成功添加您为好友，快来跟我聊天吧")
                       conversation.sendMessage(
                           msgInfo.timMessage,
                           object  : TIMValueCallBack<TIMMessage> {
                               override fun onError(code: Int, desc: String) {

                               }
                               override fun onSuccess(timMessage: TIMMessage) {

                               }
                           })
                   }
                    // dismiss runs as soon as skip returns, not inside its callback, so the dialog
                    // closes whether or not the request later succeeds.
                    dismiss()
                }

            }
        }


    }
}
