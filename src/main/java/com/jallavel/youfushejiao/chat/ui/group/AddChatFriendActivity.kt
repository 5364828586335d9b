/*
 * Shows a stranger's profile and sends a friend request according to that user's rule. The view
 * model fetches the profile, whose values fill the screen and are stored in userInfo. The add
 * button then either asks the server, opens a note dialog that sends the IM request, or fetches a
 * question for the answer dialog. A server-side add is completed on the IM side when the matching
 * EventAddFriend arrives.
 */
package com.jallavel.youfushejiao.chat.ui.group

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import com.jallavel.youfushejiao.pal.ui.TencentIm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A stranger met in a chat, the plaza or a comment: the extras are "userId" and "userInfo" (the
 * name shown until the profile arrives). Adding follows the user's friend-request rule
 * (typeAddFriend 1 anyone, 2 with a note, 3 answer a question, 4 nobody).
 */
@Route(path = "/chat/ui/group/AddChatFriendActivity")
class AddChatFriendActivity : BaseViewModelActivity<AddUserModel>() {

    private lateinit var userId: String
    /**
     * Null until getUserInfoById answers, and addFriend does nothing until then.
     */
    private var userInfo: UserInfo? = null

    override fun getLayoutID(): Int = R.layout.activity_add_chat_friend

    override fun isOpenToolbar(): Boolean = true

    override fun initToolBar() {
        setToolBarTitle("用户信息", true)
    }

    override fun initViews() {
        // Throws if the "userId" extra is missing.
        userId = intent.getStringExtra("userId")!!
        findViewById<TextView>(R.id.tv_add_chat_friend_name).text = intent.getStringExtra("userInfo")
        findViewById<TextView>(R.id.tv_add_chat_friend_id).text = userId
        setNoClickListener(arrayOf<View>(findViewById(R.id.tv_add_chat_friend_commit))) {
            addFriend()
        }
    }

    override fun initData() {
        mViewModel.userInfo.observed {
            userInfo = it
            GlideUtils.loadUrl(context, it.faceUrl, findViewById<ImageView>(R.id.civ_add_chat_friend_head), R.drawable.img_default_header)
            findViewById<TextView>(R.id.tv_add_chat_friend_name).text = it.nickname
            findViewById<TextView>(R.id.tv_add_chat_friend_info).text =
                "${if (it.gender == 1) "男" else if (it.gender == 2) "女" else "未知"} ${it.age}岁 ${it.region ?: ""}"
        }
        mViewModel.answerInfo.observed {
            if (it == null || it.problem.isNullOrEmpty()) {
                showMsg("验证问题为空")
            } else {
                // getQuestion is called only from addFriend, which returns while userInfo is null,
                // so the profile is already stored when that answer arrives.
                ChatAnswerAddFriendDialog(this, userInfo!!, it.problem, it.answer).showDialogCentre()
            }
        }
        mViewModel.getUserInfoById(userId)
    }

    private fun addFriend() {
        val user = userInfo ?: return
        when (user.typeAddFriend) {
            // The server is asked first, and the IM friendship follows in onMessageEvent.
            1 -> mViewModel.FriendManageaddFriend(user.userId)
            2 -> ChatNormalAddFriendDialog(this, object : ChatNormalAddFriendDialog.OnEditInputFinishedListener {
                override fun editInputFinished(addWording: String) {
                    // Type 2 sends the typed note straight to the IM service as the request
                    // wording.
                    TencentIm.addFriend(user.userId, addWording) {
                        showMsg("发送成功,等待对方同意")
                    }
                }
            }, user).showDialogCentre()
            3 -> mViewModel.getQuestion(user.userId)
            else -> showMsg("对方已禁止加好友")
        }
    }

    /**
     * Type 1: the server has made the friendship; the IM side follows, with its greeting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddFriend) {
        // Only the server-side add (positionType 1) for this screen's user is acted on. Events for
        // other users are ignored.
        if (event.positionType == 1 && event.userId == userId) {
            // Sent with empty wording. On success the screen closes.
            TencentIm.addFriend(userId, "") {
                showMsg("添加好友成功")
                finish()
            }
        }
    }
}
