/*
 * Shows a dialog that makes the user answer another user's verification question before a friend
 * request is sent. The question text is displayed, and the typed answer is compared exactly with
 * the expected answer. Only a match posts an EventPalAddFriend with type 3, the target's userId
 * and a single-space remark on the EventBus, then closes. When the target has typeSkipFriend equal
 * to 1, a skip option appears that opens RedAddFriendDialog instead.
 */
package com.jallavel.youfushejiao.pal.ui.vague

import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.ui.RedAddFriendDialog

import org.greenrobot.eventbus.EventBus

class PalAnswerAddFriendDialog(
    private var context: FragmentActivity,
    private var userInfo: UserInfo,
    private val problem: String?, private val answer: String?
) :
    BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pal_like_proving
    }

    override fun initView() {
        UserExt.INSTANCE.faceUrl
        findViewById<TextView>(R.id.tv_add_question).text = problem
        // The skip option stays hidden for any typeSkipFriend value other than 1.
        findViewById<FrameLayout>(R.id.fy_jump_check).visibility =
            if (userInfo != null && userInfo.typeSkipFriend == 1) View.VISIBLE else View.GONE
        setNoClickListener(
            findViewById<Button>(R.id.bt_send_add_apply),
            findViewById<FrameLayout>(R.id.fy_jump_check)
        ) {
            when (it.id) {
                R.id.bt_send_add_apply -> {
                    val answer2 = findViewById<EditText>(R.id.edit_add_answer).text.toString()
                    // Empty input is caught before the comparison, so the user sees a prompt to
                    // type an answer rather than a wrong-answer message.
                    if (answer2.isEmpty()) {
                        showMsg("输入答案")
                        return@setNoClickListener
                    }
                    // The check is plain string equality, so case and spacing must match; if the
                    // expected answer is null, every non-empty input counts as wrong.
                    if (answer != answer2) {
                        showMsg("答案错误")
                        return@setNoClickListener
                    }
                    EventBus.getDefault().post(
                        EventPalAddFriend(3, userInfo.userId, " ")
                    )
                    // The dialog closes only after the event is posted; both failed checks return
                    // early and leave it open for another try.
                    dismiss()
                }
                R.id.fy_jump_check -> {
                    RedAddFriendDialog(context, userInfo).showDialogCentre()
                    dismiss()
                }
            }
        }
    }

}
