/*
 * A focusable popup, dismissed by an outside touch, whose item creates a group chat in three
 * steps. First the view model asks the server for a group id. Then the IM SDK creates a public
 * group under that id, named after the current user. On success the activity opens the group's
 * chat and then the invite screen for a result, which comes back under REQUEST_CODE_INVITE.
 * Showing as a drop-down dims the host window first.
 */
package com.jallavel.youfushejiao.weight

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInviteMemeberActivity
import com.jallavel.common.UserExt
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.chat.ui.group.CreateGroupModel
import java.io.Serializable

/**
 * 聊天页右上角"+"的popwindow: 创建群聊 (a group id from the server, the IM group, then its chat
 * with the invite screen on top).
 */
class CustomPopWindow(private val context: FragmentActivity) : PopupWindow(context) {

    private val view: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.pop_chat_add, null)

    init {
        view.findViewById<View>(R.id.tv_pop_create_group).setOnClickListener {
            // Dismissed first so the popup is not left over the screens that createGroup opens.
            dismiss()
            createGroup()
        }
        contentView = view
        isFocusable = true
        isOutsideTouchable = true
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        backgroundAlpha(context, 0.7f)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    /**
     * Reassigning the attributes, not just changing the alpha field, is what makes the window
     * apply the new alpha.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.attributes = lp
    }

    private fun createGroup() {
        // Scoped to the host activity, so repeated taps get the same CreateGroupModel instance.
        val model = ViewModelProviders.of(context).get(CreateGroupModel::class.java)
        model.setContext(context)
        model.demogetGroupId(object : CreateGroupModel.onGetGroupid {
            override fun upSuccess(ids: String) {
                // Example: the nickname 阿木 gives the group name 阿木的群聊.
                val name = UserExt.INSTANCE.nickname + "的群聊"
                val param = TIMGroupManager.CreateGroupParam("Public", name)
                // The IM group uses the server-issued id rather than one the SDK would pick, so
                // the server and the IM refer to the same group.
                param.setGroupId(ids)
                TIMGroupManager.getInstance().createGroup(param, object : TIMValueCallBack<String> {
                    override fun onError(code: Int, desc: String?) {
                        showMsg("创建群聊失败$code")
                    }

                    override fun onSuccess(groupId: String) {
                        val chatInfo = ChatInfo()
                        chatInfo.type = TIMConversationType.Group
                        chatInfo.id = groupId
                        chatInfo.chatName = name
                        // The chat starts before the invite screen, so the invite screen sits on
                        // top and leaving it lands in the new chat.
                        context.startActivity(Intent(context, IMChatActivity::class.java).putExtra("chatInfo", chatInfo as Serializable))
                        val groupInfo = GroupInfo()
                        groupInfo.id = groupId
                        groupInfo.chatName = name
                        context.startActivityForResult(
                            Intent(context, GroupInviteMemeberActivity::class.java)
                                .putExtra("groupid", groupId)
                                .putExtra("groupinfo", groupInfo as Serializable), REQUEST_CODE_INVITE
                        )
                    }
                })
            }
        })
    }

    companion object {
        const val REQUEST_CODE_INVITE = 777
    }
}
