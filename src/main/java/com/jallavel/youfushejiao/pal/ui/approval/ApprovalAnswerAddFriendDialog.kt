/*
 * Shows a friend-request dialog gated by a question. The request is sent only when the typed
 * answer exactly matches the expected one: it posts an EventApprovalAddFriend on the default
 * EventBus and then closes. When the user's typeSkipFriend is 1, a skip option replaces this
 * dialog with RedAddFriendDialog.
 */
package com.jallavel.youfushejiao.pal.ui.approval

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.ui.RedAddFriendDialog

import org.greenrobot.eventbus.EventBus

class ApprovalAnswerAddFriendDialog(private var context: FragmentActivity, private var userInfo: UserInfo, private val problem: String?, private val answer: String?) :
    BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_pal_like_proving

    override fun initView() {
        findViewById<TextView>(R.id.tv_add_question).setText(problem)

        findViewById<FrameLayout>(R.id.fy_jump_check).visibility = when (userInfo.typeSkipFriend == 1) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        arrayOf<View>(findViewById<Button>(R.id.bt_send_add_apply), findViewById<FrameLayout>(R.id.fy_jump_check)) setNoClickListener {
            when (it.id) {
                R.id.bt_send_add_apply -> {
                    val remark = findViewById<EditText>(R.id.edit_add_answer).text.toString()
                    if (remark.isEmpty()) {
                        showMsg("输入答案")
                    } else if (answer != remark) {
                        showMsg("答案错误")
                    } else {
                        // Code 3 and a single-space remark set this path apart from the normal
                        // dialog, which posts 2 with the typed remark.
                        EventBus.getDefault().post(EventApprovalAddFriend(3, userInfo.userId, " "))
                        dismiss()
                    }
                }
                R.id.fy_jump_check -> {
                    RedAddFriendDialog(context, userInfo).showDialogCentre()
                    dismiss()
                }
            }
        }
    }
}
