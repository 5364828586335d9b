/*
 * Shows another user's profile and lets the viewer manage the relationship with them: the remark,
 * pinning the conversation, the blacklist and deleting the friend. It also opens chat or that
 * user's content screens. initData reads the target id from the intent and starts three separate
 * loads. The IM SDK profile fills bean and the pin switch, the view model's user info is cached in
 * userInfo and rendered by contentUserInfo, and the IM blacklist sets the blacklist switch. Click
 * handlers read bean and userInfo, so actions that need them do nothing or fall back until those
 * loads finish. Friend deletion goes to the view model first and to the IM SDK afterwards, while
 * blacklist changes go to the IM SDK first and to the view model only on success.
 */
package com.jallavel.youfushejiao.chat.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.LineControllerView
import com.tencent.qcloud.tim.uikit.component.SelectionActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isVip
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.mine.ui.PhotoLookActivity
import com.jallavel.youfushejiao.pal.ui.UserInfoDialog

import java.io.Serializable

/**
 * 好友信息
 */
@Route(path = "/chat/ui/FriendProfileActivity")
class FriendProfileActivity : BaseViewModelActivity<FriendProfileModule>() {

    companion object {
        /**
         * Log tag for the TUIKitLog lines that record IM SDK call results.
         */
        const val TAG = "FriendProfileActivity"
    }

    /**
     * 对方的用户id
     */
    lateinit var usermid: String

    /**
     * 好友基本资料信息
     */
    //获取成功后的好友信息
    lateinit var imProfile: TIMUserProfile

    /**
     * Latest user info from the view model, null until the first non-null emission; the head,
     * info-row and circle click paths check it before use.
     */
    private var userInfo: UserInfo? = null

    /**
     * True while the blacklist switch is being set from loaded data.
     */
    private var applyingBlackState = false

    /**
     * IM-side data for the user: id, nickname, avatar, remark and pin state. Its remark and
     * nickname pick the chat title and the remark editor's initial text, and they stay unset until
     * the profile callback fills them.
     */
    val bean: ContactItemBean = ContactItemBean()

    override fun getLayoutID(): Int {
        return R.layout.activity_chatfriend_profile_2
    }

    override fun initToolBar() {
        setToolBarTitle("用户信息", true)
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initData() {

        //获取用户在聊天中的id
        usermid = intent?.getStringExtra("userId")!!

        // The SDK profile request takes a list, so the single id is wrapped in one.
        val usermids = ArrayList<String>()
        usermids.add(usermid)

        TIMFriendshipManager.getInstance().getUsersProfile(
            usermids,
            false,
            object : TIMValueCallBack<List<TIMUserProfile>?> {
                override fun onError(i: Int, s: String?) {}

                override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                    // Only a result with exactly one profile is used; null, empty or multi-entry
                    // results leave bean and imProfile untouched.
                    if (timUserProfiles == null || timUserProfiles.size != 1) {
                        return
                    }
                    // imProfile is assigned only here, after the profile request succeeds.
                    imProfile = timUserProfiles[0]
                    bean.setNickname(imProfile.nickName)
                    bean.setId(imProfile.identifier)
                    bean.setAvatarurl(imProfile.faceUrl)
                    val friend = TIMFriendshipManager.getInstance()
                        .queryFriend(imProfile.identifier)
                    // A null friend stores no remark in bean, and the memo label keeps whatever
                    // contentUserInfo wrote there.
                    if (friend != null) {
                        bean.setRemark(friend.remark)
                        // An empty remark never overwrites the label, so contentUserInfo's
                        // placeholder survives; a non-empty remark wins whichever load finishes
                        // last.
                        if (!friend.remark.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tv_friend_profile_memo_name)?.text = friend.remark
                        }
                    }
                    // The pin switch reflects whether the conversation manager already has this id
                    // pinned.
                    val isTopic = findViewById(R.id.zhiding) as LineControllerView
                    isTopic.setChecked(
                        ConversationManagerKit.getInstance().isTopC(bean.getId()))
                }

            }
        )

        // Each non-null user info is cached and rendered; null emissions are ignored.
        mViewModel.userInfo
            .observed() {
                it?.let {
                    userInfo = it
                    contentUserInfo(it)
                }
            }
        mViewModel.getUserInfoById(usermid)

        //黑名单加载
        loadBlackListData()

        //黑名单绑定
        (findViewById(R.id.addtoblack) as LineControllerView).setCheckListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (applyingBlackState) return@OnCheckedChangeListener
            // Because of the guard above, the programmatic tick from loadBlackListData never
            // reaches addBlack; only other changes to the switch send add or remove requests.
            if (isChecked) {
                addBlack()
            } else {
                deleteBlack()
            }
        })
        //置顶
        (findViewById(R.id.zhiding) as LineControllerView).setCheckListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //设置为置顶
                ConversationManagerKit.getInstance().setConversationTop(bean.getId(), isChecked)
            } else {
                //取消置顶
                ConversationManagerKit.getInstance().setConversationTop(bean.getId(), isChecked)
            }
            // The new state goes to the conversation manager in either branch and is mirrored into
            // bean.
            bean.setTop(isChecked)
        })

        arrayOf<View>(
            findViewById(R.id.civ_friend_profile_head),
            findViewById(R.id.ly_user_info)

        ).setNoClickListener {
            when (it.id) {
                R.id.civ_friend_profile_head -> {
                    // Acts only once userInfo is loaded; the app context is not an activity, so
                    // the new-task flag is required for startActivity.
                    userInfo?.let {
                        val intent = Intent(context, PhotoLookActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("image_data", it.faceUrl)
                        }
                        TUIKit.getAppContext().startActivity(intent)
                    }
                }
                R.id.ly_user_info -> {
                    // Also true while userInfo is still null, so the !! below runs only with
                    // loaded info whose comparisonFace is non-empty.
                    if (userInfo?.comparisonFace.isNullOrEmpty()) {
                        "该用户未认证".showMsg()
                        return@setNoClickListener
                    }
                    UserInfoDialog(
                        context, userInfo!!
                    ).showDialogWithBottom()
                }
            }
        }


    }


    override fun initViews() {

        arrayOf<View>(
            findViewById(R.id.ry_friend_report),
            findViewById(R.id.ry_friend_profile_memo),
            findViewById(R.id.ry_friend_circle),
            findViewById(R.id.ry_friend_gong_qiu),
            findViewById(R.id.ry_friend_gong_album),
            findViewById(R.id.ry_friend_profile_add_friend),
            findViewById(R.id.tv_friend_profile_delete_friend)
        ).setNoClickListener {
            when (it.id) {
                R.id.ry_friend_profile_memo -> {
                    //修改备注
                    startModifyRemark()
                }
                R.id.ry_friend_circle -> {
                    // Nothing happens until user info loads; an empty faceUrl is sent as a single
                    // space instead.
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(userInfo!!.faceUrl)) {
                            ARouter.getInstance().build("/find/SomeOneFriendCircleActivity")
                                .withString("userId", usermid)
                                .withString("faceUrl", userInfo!!.faceUrl).navigation()
                        } else {
                            ARouter.getInstance().build("/find/SomeOneFriendCircleActivity")
                                .withString("userId", usermid)
                                .withString("faceUrl", " ")
                                .navigation()
                        }
                    }
                }
                R.id.ry_friend_gong_qiu -> {
                    ARouter.getInstance().build("/find/youFunDemandMineActivity")
                        .withString("userId", usermid).withBoolean("isMine", false).navigation()
                }
                R.id.ry_friend_gong_album -> {
                    ARouter.getInstance().build("/mine/mineAlbumMainActivity")
                        .withString("userId", usermid).withBoolean("isMine", false).navigation()
                }
                R.id.ry_friend_profile_add_friend -> {
                    // Opens a one-to-one chat with this user.
                    startChatActivity()
                }
                R.id.tv_friend_profile_delete_friend -> {
                    deleteFriendPop()
                }
                R.id.ry_friend_report -> {
                    ToastUtil.toastShortMessage("举报成功")
                }
            }
        }

    }

    /**
     * 选项弹出可删除好友
     */
    private fun deleteFriendPop() {
        // The dialog closes before any request is made. The IM friend removal in deleteFriend runs
        // from the callback passed to deleteByUserIdAndFriendId.
        CommonOkWithCancelDialog(this@FriendProfileActivity).apply {
            this.setTitle("提示")
            this.setContent("您确定要删除好友?")
            this.setMOnCommonDialogCancelClickListener {
                it.dismiss()
            }
            this.setMOnCommonDialogOkClickListener {
                it.dismiss()
                mViewModel.deleteByUserIdAndFriendId(usermid) {
                    deleteFriend()
                }
            }

        }.showDialogCentre()
    }


    /**
     * 加载黑名单
     */
    private fun loadBlackListData() {
        TUIKitLog.i(TAG, "loadBlackListData")
        // Fetches the whole blacklist and ticks the switch if this user is in it; nothing here
        // unticks it, so a user absent from the list leaves the switch as it was.
        TIMFriendshipManager.getInstance().getBlackList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onError(i: Int, s: String) {
                TUIKitLog.e(TAG, "getBlackList err code = $i, desc = $s")
                ToastUtil.toastShortMessage("Error code = $i, desc = $s")
            }

            override fun onSuccess(timFriends: List<TIMFriend>) {
                TUIKitLog.i(TAG, "getBlackList success: " + timFriends.size)
                if (timFriends.size == 0) {
                    TUIKitLog.i(TAG, "getBlackList success but no data")

                }
                for (friend in timFriends) { //size为0，不会进来
                    if (friend.identifier == usermid) {
                        val addtoblack = findViewById(R.id.addtoblack) as LineControllerView
                        // The flag is raised only around setChecked, so the check listener returns
                        // early for this change instead of calling addBlack again.
                        applyingBlackState = true
                        addtoblack.setChecked(true)
                        applyingBlackState = false
                    }
                }
            }
        })
    }

    /**
     * 设置好友备注
     */
    private fun startModifyRemark() {
        // The editor gets a title, the current remark from bean as its initial text, and 20 under
        // the key "limit".
        val bundle = Bundle()
        bundle.putString("title", "修改备注")
        bundle.putString("init_content", bean.getRemark())
        bundle.putInt("limit", 20)
        SelectionActivity.startTextSelection(
            TUIKit.getAppContext(),
            bundle,
            object : SelectionActivity.OnResultReturnListener {
                // The edited text comes back here and is passed to modifyRemark; an empty result
                // is turned into "" first.
                override fun onReturn(o: Any?) {
                    var o = o
                    if (TextUtils.isEmpty(o.toString())) o = ""
                    modifyRemark(o.toString())
                }
            })
    }

    /**
     * Sends the remark under the SDK's remark profile key. The label and bean change only after
     * success, so a failure leaves both as they were and shows the error code.
     */
    private fun modifyRemark(txt: String) {
        val param = java.util.HashMap<String, Any?>()
        param["Tag_SNS_IM_Remark"] = txt
        TIMFriendshipManager.getInstance().modifyFriend(usermid, param,
            object : TIMCallBack {
                override fun onError(i: Int, s: String) {
                    TUIKitLog.e(TAG, "modifyRemark err code = $i, desc = $s")
                    "modifyRemark err code = $i, desc = $s".showMsg()
                }

                override fun onSuccess() {
                    TUIKitLog.i(TAG, "modifyRemark success")
                    val textView = findViewById(R.id.tv_friend_profile_memo_name) as TextView
                    textView.text = txt //用 备注显示名的TextView 
                    bean.setRemark(txt)
                }
            })
    }

    /**
     * 开始聊天页面
     */
    private fun startChatActivity() {
        val chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C
        chatInfo.id = usermid
        // The chat title is the remark first, then the nickname, then the raw id. For example, an
        // empty remark with nickname "Ann" gives "Ann", and both empty gives usermid.
        var name: String? = usermid
        if (!TextUtils.isEmpty(bean.getRemark())) {
            name = bean.getRemark()
        } else if (!TextUtils.isEmpty(bean.getNickname())) {
            name = bean.getNickname()
        }
        chatInfo.chatName = name
        val intent = Intent(this, IMChatActivity::class.java)
        // ChatInfo travels as a Serializable extra under "chatInfo" for IMChatActivity.
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    /**
     * Renders the view model's user info into the header; text views are looked up with safe
     * calls, image views are not.
     */
    private fun contentUserInfo(userInfo: UserInfo) {
        GlideUtils.loadUrl(
            context, userInfo.faceUrl, findViewById(R.id.civ_friend_profile_head),
            R.drawable.img_default_header
        )
        findViewById<TextView>(R.id.tv_friend_profile_name)?.text = userInfo.nickname.defaultValue("")
        findViewById<TextView>(R.id.tv_friend_profile_age)?.text = userInfo.age.toString()
        findViewById<TextView>(R.id.tv_friend_profile_address)?.text =
            userInfo.region.defaultValue("")
        findViewById<TextView>(R.id.tv_friend_profile_id)?.text = userInfo.userId
        // Genders 1 and 2 get their own labels; any other value, including 0, gets the third
        // label.
        if (userInfo.gender == 1) {
            findViewById<TextView>(R.id.tv_friend_profile_sex)?.text = "男"
        } else if (userInfo.gender == 2) {
            findViewById<TextView>(R.id.tv_friend_profile_sex)?.text = "女"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_sex)?.text = "未知"
        }
        findViewById<TextView>(R.id.tv_friend_profile_level)?.text = "LV" + userInfo.vipLevel
        findViewById<ImageView>(R.id.iv_friend_profile_check)
            .setImageResource(if (userInfo.comparisonFace.isNullOrEmpty()) {
                com.jallavel.youfushejiao.pal.R.drawable.img_pal_check_unenable
            } else {
                com.jallavel.youfushejiao.pal.R.drawable.img_pal_check
            })
        // VIP users get the logo for their level, and everyone else gets the not-opened image.
        if (userInfo.isVip()) {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(
                UserExt.INSTANCE.getVipLogo(userInfo.vipLevel)
            )
        } else {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(
                com.jallavel.youfushejiao.mine.R.drawable.img_vip_no_open
            )
        }

        // The level is converted to Int for getVipStr; for example, 8 gives tier II of the third
        // title group.
        findViewById<TextView>(R.id.tv_vip_level_name)?.text = getVipStr(userInfo.vipLevel.toInt())


        // Shows bean's remark if the profile callback has already stored one, otherwise a
        // placeholder that the callback replaces later when a remark exists.
        if (bean.getRemark().isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name)?.text = "无"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name)?.text = bean.getRemark()
        }
    }

    /**
     * 删除好友
     */
    fun deleteFriend() {
        LogUtils.e("deleteFriend", "删除好友")
        val userIds = ArrayList<String>()
        userIds.add(usermid)
        // Removes the IM friend relation for this single id.
        TIMFriendshipManager.getInstance().deleteFriends(userIds,
            2,
            object : TIMValueCallBack<List<TIMFriendResult>> {
                override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                    // On success the local conversation is removed, result code 333 is returned to
                    // the caller, and the screen closes. Errors show a message and the screen
                    // stays open.
                    ConversationManagerKit.getInstance().deleteConversation(usermid, false)
                    setResult(333)
                    finish()
                }

                override fun onError(i: Int, s: String?) {
                    TUIKitLog.e(TAG, "deleteFriends err code = $i, desc = $s")
                    ToastUtil.toastShortMessage("Error code = $i, desc = $s")
                }

            })
    }


    /**
     * 添加黑名单
     */
    private fun addBlack() {
        // Splits usermid on commas and drops trailing empty pieces, so a plain id becomes a
        // one-element list; for example, "a,b," gives [a, b].
        val user = usermid.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val userlist =
            ArrayList(listOf(*user))
        TIMFriendshipManager.getInstance()
            .addBlackList(userlist, object : TIMValueCallBack<List<TIMFriendResult>> {
                override fun onError(i: Int, s: String) {
                    ToastUtil.toastShortMessage("Error code = $i, desc = $s")
                }

                // The view model's blacklist call runs only after the IM SDK accepts the change,
                // and its completion goes to doBlackFriendResult.
                override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                    mViewModel.blackFriend(usermid) {
                        doBlackFriendResult()
                    }
                }
            })
    }

    /**
     * 加入黑名单后的回调
     */
    fun doBlackFriendResult() {

    }

    /**
     * 删除黑名单
     */
    private fun deleteBlack() {
        // Builds the list the same way as addBlack.
        val user = usermid.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val userlist =
            ArrayList(listOf(*user))
        TIMFriendshipManager.getInstance()
            .deleteBlackList(userlist, object : TIMValueCallBack<List<TIMFriendResult>> {
                override fun onError(i: Int, s: String) {
                    ToastUtil.toastShortMessage("Error code = $i, desc = $s")
                }

                // The view model's removal runs only after the IM SDK removal succeeds, and its
                // completion goes to doRemoveBlackFriendResult.
                override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                    mViewModel.removeBlack(usermid) {
                        doRemoveBlackFriendResult()
                    }
                }
            })
    }

    /**
     * 移出黑名单后的回调
     */
    fun doRemoveBlackFriendResult() {

    }

    /**
     * Levels 1 to 15 form five title groups of three tiers (I, II, III), and any other value,
     * including 0 or negatives, gets the default title. For 8, (8-1)/3 = 2 picks the third group
     * and (8-1)%3 = 1 picks tier II.
     */
    private fun getVipStr(level: Int): String {
        return when (level) {
            1 -> "男爵I"
            2 -> "男爵II"
            3 -> "男爵III"
            4 -> "子爵I"
            5 -> "子爵II"
            6 -> "子爵III"
            7 -> "伯爵I"
            8 -> "伯爵II"
            9 -> "伯爵III"
            10 -> "侯爵I"
            11 -> "侯爵II"
            12 -> "侯爵III"
            13 -> "公爵I"
            14 -> "公爵II"
            15 -> "公爵III"
            else -> "平民"
        }
    }

}
