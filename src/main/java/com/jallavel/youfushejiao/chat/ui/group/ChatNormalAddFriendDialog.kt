/*
 * Shows a dialog where the user enters verification text for a friend request, with an optional
 * entry that switches to the red-proving add dialog instead. Pressing send with non-empty text
 * hands the text to the listener, posts EventAddFriend(2, userId) on EventBus, then closes. The
 * skip entry opens ChatRedAddFriendDialog for the same user and closes this dialog.
 */
package com.jallavel.youfushejiao.chat.ui.group

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import kotlinx.android.synthetic.main.dialog_chat_like_normal.*
import org.greenrobot.eventbus.EventBus

class ChatNormalAddFriendDialog(
        private var context: FragmentActivity,
        private val mListener: OnEditInputFinishedListener,
        private var userInfo: UserInfo
) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_chat_like_normal
    }

    private val viewModel by lazy {
        ViewModelProviders.of(context).get(AddUserModel::class.java).also {
            it.setContext(context)
        }
    }

    /**
     * Receives the verification text. It is called only for non-empty input, before the event is
     * posted and the dialog closes.
     */
    interface OnEditInputFinishedListener {
        fun editInputFinished(addWording: String)
    }

    override fun initView() {
        // The skip entry is shown only when typeSkipFriend equals 1. Any other value, including
        // null, hides it.
        fy_chatjump_check.visibility = if (userInfo?.typeSkipFriend == 1) View.VISIBLE else View.GONE
        setNoClickListener(bt_send_add_chatapply, fy_chatjump_check) {
            if (it.id == R.id.bt_send_add_chatapply) {
                val addWording = edit_chatadd_answer.text.toString()
                // Empty text shows a prompt and keeps the dialog open. Whitespace-only text
                // passes, because only emptiness is checked.
                if (addWording.isEmpty()) {
                    showMsg("输入验证信息")
                } else {
                    mListener.editInputFinished(addWording)
                    EventBus.getDefault().post(EventAddFriend(2, userInfo?.userId))

                    dismiss()
                }
            } else if (it.id == R.id.fy_chatjump_check) {
                // The follow-up dialog gets the same activity and user, then this one closes.
                ChatRedAddFriendDialog(context, userInfo).showDialogCentre()
                dismiss()
            }
        }
    }
}
