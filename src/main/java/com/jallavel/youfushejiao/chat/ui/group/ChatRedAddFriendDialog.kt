/*
 * Shows the signed-in user's avatar beside the other user's avatar, with one button that asks
 * AddUserModel to add the other user through FriendManageaddskip. On success it shows a toast and
 * sends a fixed greeting over a one-to-one IM conversation keyed by the other user's userId. The
 * view model is obtained per activity, so dialogs of the same activity that request AddUserModel
 * this way share one instance.
 */
package com.jallavel.youfushejiao.chat.ui.group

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
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.R
import kotlinx.android.synthetic.main.dialog_chatlike_red_proving.*

class ChatRedAddFriendDialog(
        activity: FragmentActivity,
        private var userInfo: UserInfo
) : BaseDialog(activity) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_chatlike_red_proving
    }

    // Lazy, so it is first obtained on the button press. setContext runs once per dialog, when the
    // instance is fetched.
    private val viewModel by lazy { ViewModelProviders.of(activity).get(AddUserModel::class.java).also { it.setContext(activity) } }

    override fun initView() {
        // The left avatar comes from the signed-in user in UserExt and the right one from
        // userInfo. Both pass img_default_header as the default image.
        GlideUtils.loadUrl(context, UserExt.INSTANCE.faceUrl, img_mine_chatredface_header, R.drawable.img_default_header)
        GlideUtils.loadUrl(context, userInfo?.faceUrl, img_user_chatredface_header, R.drawable.img_default_header)

        setNoClickListener(bt_send_chatredred_pack) {
            if (it.id == R.id.bt_send_chatredred_pack) {
                viewModel.FriendManageaddskip(userInfo.userId) {
                    showMsg("添加好友成功")
                    // This runs only inside the add-success callback. The greeting goes to a C2C
                    // conversation whose peer is the added user's id.
                    TIMManager.getInstance().getConversation(
                            TIMConversationType.C2C,  //会话类型：单聊
                            userInfo.userId
                    ).sendMessage(MessageInfoUtil.buildTextMessage("我已经成功添加您为好友，快来跟我聊天吧").timMessage, object : TIMValueCallBack<TIMMessage> {
                        // The send result is not reported to the user in either branch.
                        override fun onError(code: Int, desc: String) {}
                        override fun onSuccess(timMessage: TIMMessage) {}
                    })
                }
                // This runs right after the add request is made, outside its callback, so the
                // dialog closes without waiting for the result.
                dismiss()
            }
        }
    }
}
