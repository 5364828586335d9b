/*
 * Shows a friend-request dialog where the sender may type a remark. Sending posts an
 * EventApprovalAddFriend carrying the remark on the default EventBus and closes the dialog. When
 * the user's typeSkipFriend is 1, a skip option swaps this dialog for RedAddFriendDialog.
 */
package com.jallavel.youfushejiao.pal.ui.approval

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.ui.RedAddFriendDialog

import org.greenrobot.eventbus.EventBus

class ApprovalNormalAddFriendDialog(private var activity: FragmentActivity, private var userInfo: UserInfo) :
    BaseDialog(activity) {
    override fun getLayoutId(): Int = R.layout.dialog_pal_like_proving_normal

    override fun initView() {
        UserExt.INSTANCE.faceUrl

        findViewById<FrameLayout>(R.id.fy_jump_check).visibility = when (userInfo.typeSkipFriend == 1) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        arrayOf<View>(findViewById<Button>(R.id.bt_send_add_apply), findViewById<FrameLayout>(R.id.fy_jump_check)) setNoClickListener {
            when (it.id) {
                R.id.bt_send_add_apply -> {
                    // The remark is not checked, so an empty string is posted as-is with code 2.
                    val remark = findViewById<EditText>(R.id.edit_add_remark).text.toString()
                    EventBus.getDefault().post(EventApprovalAddFriend(2, userInfo.userId, remark))
                    dismiss()
                }
                R.id.fy_jump_check -> {
                    // The replacement dialog is shown before this one is dismissed, and it gets
                    // the same activity and user.
                    RedAddFriendDialog(activity, userInfo).showDialogCentre()
                    dismiss()
                }
            }
        }
    }
}
