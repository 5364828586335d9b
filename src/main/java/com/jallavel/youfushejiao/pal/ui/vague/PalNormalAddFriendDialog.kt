/*
 * Shows a dialog for sending a plain friend request with an optional remark. Pressing send posts
 * an EventPalAddFriend with type 2, the target's userId and the typed remark on the EventBus, then
 * closes. As in the answer dialog, a skip option appears only when typeSkipFriend is 1 and opens
 * RedAddFriendDialog instead.
 */
package com.jallavel.youfushejiao.pal.ui.vague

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

class PalNormalAddFriendDialog(private var activity: FragmentActivity, private var userInfo: UserInfo) :
    BaseDialog(activity) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pal_like_proving_normal
    }

    override fun initView() {
        UserExt.INSTANCE.faceUrl
        findViewById<FrameLayout>(R.id.fy_jump_check).visibility =
            if (userInfo.typeSkipFriend == 1) View.VISIBLE else View.GONE
        setNoClickListener(
            findViewById<Button>(R.id.bt_send_add_apply),
            findViewById<FrameLayout>(R.id.fy_jump_check)
        ) {
            when (it.id) {
                R.id.bt_send_add_apply -> {
                    // The remark is not checked, so an empty field posts an empty string.
                    val remark = findViewById<EditText>(R.id.edit_add_remark).text.toString()
                    EventBus.getDefault().post(
                        EventPalAddFriend(2, userInfo.userId, remark)
                    )
                    dismiss()
                }
                R.id.fy_jump_check -> {
                    // The replacement dialog is shown before this one is dismissed, and it
                    // receives the same activity and user.
                    RedAddFriendDialog(activity, userInfo).showDialogCentre()
                    dismiss()
                }
            }
        }
    }
}
