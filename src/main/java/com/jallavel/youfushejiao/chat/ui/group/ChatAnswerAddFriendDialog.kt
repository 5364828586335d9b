/*
 * Guards a friend request with a question: it shows both avatars and the other user's question,
 * then asks for the answer. A non-empty answer that exactly matches the expected one sends the add
 * request through the activity's AddUserModel, posts an EventAddFriend with code 3 and closes the
 * dialog. When the other user allows skipping, a second control replaces this dialog with
 * ChatRedAddFriendDialog.
 */
package com.jallavel.youfushejiao.chat.ui.group

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

class ChatAnswerAddFriendDialog(private var context: FragmentActivity, private var userInfo: UserInfo, private val problem: String?, private val answer: String?) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_chat_like_proving
    /**
     * Taken from the activity's ViewModel store, so it is the host activity's AddUserModel
     * instance; it is created, and setContext runs, only on the first correct submit.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(context)[AddUserModel::class.java].also { it.setContext(context) }
    }

    override fun initView() {
        GlideUtils.loadUrl(context, UserExt.INSTANCE.faceUrl, findViewById<CircleImageView>(R.id.img_mine_chatface_header), R.drawable.img_default_header)
        GlideUtils.loadUrl(context, userInfo?.faceUrl, findViewById<CircleImageView>(R.id.img_user_chatface_header), R.drawable.img_default_header)
        findViewById<TextView>(R.id.tv_chatadd_question).text = problem
        // The skip control shows only when typeSkipFriend is 1; any other value hides it.
        findViewById<FrameLayout>(R.id.fy_chatjump_check).visibility = if (userInfo?.typeSkipFriend == 1) View.VISIBLE else View.GONE
        setNoClickListener(findViewById<Button>(R.id.bt_send_add_chatapply), findViewById<FrameLayout>(R.id.fy_chatjump_check)) {
            when (it.id) {
                R.id.bt_send_add_chatapply -> {
                    val text = findViewById<EditText>(R.id.edit_chatadd_answer).text.toString()
                    if (text.isEmpty()) {
                        showMsg("输入答案")
                        return@setNoClickListener
                    } else if (answer != text) {
                        showMsg("答案错误")
                        return@setNoClickListener
                    }
                    viewModel.FriendManageaddFriend(userInfo.userId)
                    // Code 3 is posted whether or not the request above succeeds; on success that
                    // request also posts code 1.
                    EventBus.getDefault().post(EventAddFriend(3, userInfo.userId))
                    dismiss()
                }
                R.id.fy_chatjump_check -> {
                    ChatRedAddFriendDialog(context, userInfo).showDialogCentre()
                    dismiss()
                }
            }
        }
    }
}
