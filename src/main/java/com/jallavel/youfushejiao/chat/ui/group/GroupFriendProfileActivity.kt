/*
 * Shows one group member's profile and lets the viewer act on that member in the group and as a
 * friend: mute, change their role, blacklist, pin the chat, edit the remark, open a chat, delete
 * the friend, or browse their pages. initViews reads the member and group ids from the intent,
 * then asks the IM group manager for the viewer's own role and for the member's group info. Those
 * replies decide whether the mute and role rows are shown and how they start out. initData then
 * loads the IM profile and friend remark into bean, observes the server-side user info from the
 * view model, and loads the blacklist to set the blacklist row. Every action uses usermid and
 * groupid, so initViews must run before initData and before any click.
 */
package com.jallavel.youfushejiao.chat.ui.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo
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
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.mine.ui.PhotoLookActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Opened through ARouter at this path, or by any intent that carries the "userId" and "groupid"
 * string extras read in initViews.
 */
@Route(path = "/chat/groupui/GroupFriendProfileActivity")
class GroupFriendProfileActivity : BaseViewModelActivity<GroupFriendProfileModule>() {
    /**
     * Server-side profile from the view model; null until the observer in initData fires, so the
     * avatar preview and friend-circle actions do nothing before then.
     */
    private var userInfo: UserInfo? = null
    /**
     * True only while loadBlackListData sets the blacklist row itself, so that the row's check
     * listener, if it fires for that change, returns without calling addBlack.
     */
    private var settingBlackState = false

    /**
     * Id of the member being viewed, taken from the "userId" extra; it is the key for every IM and
     * view model call on this screen.
     */
    lateinit var usermid: String
    lateinit var groupid: String
    /**
     * Holds the IM-side nickname, id, avatar, remark and pinned state; the remark and nickname
     * here choose the chat title in startChatActivity and fill the remark row.
     */
    val bean = ContactItemBean()

    /**
     * Assigned only inside the profile callback, so reading it before that reply arrives throws.
     */
    lateinit var imProfile: TIMUserProfile

    override fun isOpenToolbar() = true

    override fun getLayoutID() = R.layout.activity_groupfriend_profile
    override fun initToolBar() {
        setToolBarTitle("用户信息", true)

    }

    /**
     * Starts three independent loads whose replies can arrive in any order: the IM profile, the
     * server user info and the blacklist. It then wires the blacklist, pin and avatar listeners.
     */
    override fun initData() {

        val list: MutableList<String> = mutableListOf()
        list.add(usermid)


        TIMFriendshipManager.getInstance().getUsersProfile(list!!, false, object :
            TIMValueCallBack<List<TIMUserProfile>> {
            override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                // Nothing is shown unless exactly one profile comes back; an empty list, a null
                // list or several entries all leave bean unfilled.
                if (timUserProfiles == null || timUserProfiles.size != 1) {
                    return
                }
                imProfile = timUserProfiles[0]
                bean.nickname = imProfile.nickName
                bean.id = imProfile.identifier
                bean.avatarurl = imProfile.faceUrl
                // queryFriend gives a friend record or null; only a non-null record supplies the
                // remark.
                val friend = TIMFriendshipManager.getInstance().queryFriend(imProfile.identifier)
                if (friend != null) {
                    bean.remark = friend.remark
                    // An empty remark leaves the row as it is, so the "无" text set by
                    // contentUserInfo stays in place.
                    if (!friend.remark.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = friend.remark
                    }
                }
                // The pin switch starts from the conversation manager's current state for this id.
                findViewById<LineControllerView>(R.id.zhiding).isChecked = ConversationManagerKit.getInstance().isTopC(bean.id)
            }

            override fun onError(p0: Int, p1: String?) {

            }

        })
        // Observed before the request below is made, so the reply is caught; a null value is
        // ignored and keeps the earlier userInfo.
        observed(mViewModel.userInfo) {
            if (it != null) {
                userInfo = it
                contentUserInfo(it)
            }
        }

        mViewModel.getUserInfoById(usermid)
        // Runs after the listener is attached only in source order; the settingBlackState guard
        // keeps the programmatic check from turning into an add request.
        loadBlackListData()
        findViewById<LineControllerView>(R.id.addtoblack).setCheckListener(CompoundButton.OnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (settingBlackState) {
                return@OnCheckedChangeListener
            }
            // Checking the row adds the member to the IM blacklist; unchecking removes them. Each
            // path reports to the view model only after the IM call succeeds.
            if (isChecked) {
                addBlack()
            }else {
                deleteBlack()
            }
        })

        // Both branches pass isChecked through, so the conversation's pinned state and bean.isTop
        // always follow the switch.
        findViewById<LineControllerView>(R.id.zhiding).setCheckListener(CompoundButton.OnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                ConversationManagerKit.getInstance().setConversationTop(bean.id, isChecked)
            }else {
                ConversationManagerKit.getInstance().setConversationTop(bean.id, isChecked)
            }
            bean.isTop = isChecked
        })

        // 点击头像查看大图
        setNoClickListener(findViewById<View>(R.id.civ_friend_profile_head)) {
            if (it.id == R.id.civ_friend_profile_head) {
                // Previews the avatar from the server profile, not from the IM faceUrl in bean.
                userInfo?.let { user ->
                    val intent = Intent(context, PhotoLookActivity::class.java)
                    // The activity is started from the application context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
                    // context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("image_data", user.faceUrl)
                    TUIKit.getAppContext().startActivity(intent)
                }
            }
        }
    }

    /**
     * Reads the ids, then sets the admin-only rows from two group queries and binds the click
     * handlers for the list rows and the mute and role rows.
     */
    override fun initViews() {

        findViewById<LineControllerView>(R.id.lcv_forbid_workd).canclickcheck()
        findViewById<LineControllerView>(R.id.lcv_setmanage_t).canclickcheck()
        // These assignments must come before any call below and before initData, since the
        // lateinit fields are read everywhere.
        usermid = intent.getStringExtra("userId")
        groupid = intent.getStringExtra("groupid")

        val list: MutableList<String> = mutableListOf()
        list.add(usermid)

       TIMGroupManager.getInstance().getSelfInfo(groupid,  object : TIMValueCallBack<TIMGroupSelfInfo> {
            override fun onError(i: Int, s: String?) {

            }
            override fun onSuccess(selfInfo: TIMGroupSelfInfo?) {
                // The mute and role rows are shown only when the viewer's own role is 400 or 300;
                // any other role hides both. A null selfInfo throws here.
                if (selfInfo!!.getRole() == 400 ||selfInfo.getRole() == 300) {
                    findViewById<LineControllerView>(R.id.lcv_forbid_workd).visibility =View.VISIBLE
                    findViewById<LineControllerView>(R.id.lcv_setmanage_t).visibility =View.VISIBLE
                }else{
                    findViewById<LineControllerView>(R.id.lcv_forbid_workd).visibility =View.GONE
                    findViewById<LineControllerView>(R.id.lcv_setmanage_t).visibility =View.GONE
                }

            }

        })

        // Looks up the viewed member's own group record to set the starting state of the mute and
        // role rows.
        TIMGroupManager.getInstance().getGroupMembersInfo(groupid, list, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onError(p0: Int, p1: String?) {
                LogUtils.e("onError   ",p1!!)
                LogUtils.e("onError   ","p0  "+p0)
            }

            override fun onSuccess(p0: List<TIMGroupMemberInfo>?) {
                // Only the first record is read; an empty or null reply leaves both rows
                // unchanged.
                if (p0 != null && p0.size >0) {
                    LogUtils.e("onSuccess", "" + p0!!.get(0).toString())
                    LogUtils.e("onSuccess", " p0!!.silenceSeconds    " +  p0!!.get(0).silenceSeconds)
                    LogUtils.e("onSuccess", " p0!!.role    " +  p0!!.get(0).role)
                    LogUtils.e("onSuccess", " p0!!.customInfo    " +  p0!!.get(0).customInfo.toString())
                    val userinfo = p0!!.get(0)
                    for (key in  userinfo!!.getCustomInfo().keys) {
                        println("Element at key " + key + " = " + userinfo.customInfo.get(key) + "Element at ----------------" + userinfo.customInfo.get(key)!!.toString(Charsets.UTF_8))
                        // The key check is case-sensitive. The value "1" checks the mute row, "0"
                        // unchecks it, and any other value or a missing key leaves it as it was.
                        if (key.toString().equals("JinYan",false)&& userinfo.customInfo.get(key)!!.toString(Charsets.UTF_8).equals("1")){
                            findViewById<LineControllerView>(R.id.lcv_forbid_workd).setChecked(true)
                        }
                        if (key.equals("JinYan",false)&& userinfo.customInfo.get(key)!!.toString(Charsets.UTF_8).equals("0")){
                            findViewById<LineControllerView>(R.id.lcv_forbid_workd).setChecked(false)
                        }
                    }
                    // The role row is checked only when the member's role is exactly 300.
                    findViewById<LineControllerView>(R.id.lcv_setmanage_t).setChecked(p0!!.get(0).role ==300)
                }
            }

        })

        setNoClickListener(
            findViewById(R.id.ry_friend_report),
            findViewById(R.id.ry_friend_profile_memo),
            findViewById(R.id.ry_friend_circle),
            findViewById(R.id.ry_friend_gong_qiu),
            findViewById(R.id.ry_friend_gong_album),
            findViewById(R.id.ry_friend_profile_add_friend),
            findViewById(R.id.tv_friend_profile_delete_friend)
        ) {
            when (it.id) {
                R.id.ry_friend_profile_memo -> {
                    startModifyRemark()
                }
                R.id.ry_friend_circle -> {
                    // Does nothing until userInfo has loaded; the faceUrl passed along comes from
                    // the server profile.
                    userInfo?.let {
                        if (!TextUtils.isEmpty(it.faceUrl)) {
                            ARouter.getInstance().build("/find/SomeOneFriendCircleActivity")
                                .withString("userId", usermid)
                                .withString("faceUrl", userInfo!!.faceUrl)
                                .navigation()
                        } else {
                            // 传一个空白的faceUrl参数

                            ARouter.getInstance().build("/find/SomeOneFriendCircleActivity")
                                .withString("userId", usermid)
                                .withString("faceUrl", " ")
                                .navigation()
                        }
                    }
                }
                // The demand and album pages are opened for this user with isMine false, so they
                // show another person's content.
                R.id.ry_friend_gong_qiu -> {
                    ARouter.getInstance().build("/find/youFunDemandMineActivity")
                        .withString("userId", usermid)
                        .withBoolean("isMine", false)
                        .navigation()
                }
                R.id.ry_friend_gong_album -> {
                    ARouter.getInstance().build("/mine/mineAlbumMainActivity")
                        .withString("userId", usermid)
                        .withBoolean("isMine", false)
                        .navigation()
                }
                R.id.ry_friend_profile_add_friend -> {
                    startChatActivity()
                }
                R.id
                    .tv_friend_profile_delete_friend -> {
                    deleteFriendPop()
                }
                R.id.ry_friend_report -> {
                  ToastUtil.toastShortMessage("举报成功")
                }
            }
        }
//禁言
        findViewById<LineControllerView>(R.id.lcv_forbid_workd).setOnClickListener({


            // The row's current state picks the request: unchecked asks to mute, checked asks to
            // unmute. The row itself changes only in forbideword's success callback.
            if ( !  findViewById<LineControllerView>(R.id.lcv_forbid_workd).isChecked)
            {
               forbideword(true)
            }else{
                forbideword(false)
            }
        })
        findViewById<LineControllerView>(R.id.lcv_setmanage_t).setOnClickListener({


            LogUtils.e("setmanage", "setmanage     " + findViewById<LineControllerView>(R.id.lcv_setmanage_t).isChecked)

            // Same pattern as muting: unchecked asks for role 300, checked asks for role 200, and
            // the row updates only after the server confirms.
            if (!findViewById<LineControllerView>(R.id.lcv_setmanage_t).isChecked) {
                setmanage(true)
            } else {
                LogUtils.e("setmanage", " 取消设置为管理员     " + !findViewById<LineControllerView>(R.id.lcv_setmanage_t).isChecked)
                setmanage(false)
            }
        })
    }

    /**
     * Asks for confirmation first. OK hands deleteFriend to the view model as its callback, so the
     * IM deletion runs only after that step.
     */
    private fun deleteFriendPop() {
        val dialog = CommonOkWithCancelDialog(this)
        dialog.setTitle("提示")
        dialog.setContent("您确定要删除好友?")
        dialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        dialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            mViewModel.deleteByUserIdAndFriendId(usermid, ::deleteFriend)
        }
        dialog.showDialogCentre()
    }
    /**
     * Sets the member's group role through modifyMemberInfo: 300 when ismange is true, 200
     * otherwise. On error it only logs and the row keeps its old state.
     */
    fun setmanage(ismange: Boolean) {
        LogUtils.e("setmanage", "setmanage     " + ismange)
        var  parm =TIMGroupManager.ModifyMemberInfoParam(groupid,usermid)
        if (ismange){
            parm.setRoleType(300)
        }else {
            parm.setRoleType(200)
        }
        LogUtils.e("setmanage", "setmanage     " + parm.toString())
        TIMGroupManager.getInstance().modifyMemberInfo(parm, object : TIMCallBack {
            override fun onError(p0: Int, p1: String) {
                LogUtils.e("setmanage", "code      " + p1)
            }

            override fun onSuccess() {

                LogUtils.e("setmanage", "onSuccess      " + parm.toString())

                // The row is set from the requested value, not from a fresh query.
                findViewById<LineControllerView>(R.id.lcv_setmanage_t).setChecked(ismange)
                ToastUtil.toastShortMessage("设置成功")

            }

        })

    }



    /**
     * Mutes or unmutes the member with one modifyMemberInfo call. It sets the silence time and
     * writes "1" or "0" under "JinYan" in the member's custom info, which is what initViews reads
     * back to set this row.
     */
    fun forbideword(isforbide: Boolean) {
        val  parm =TIMGroupManager.ModifyMemberInfoParam(groupid,usermid)
       if (isforbide){
           // Muting sends silence 86400 and JinYan "1"; unmuting sends silence -1 and JinYan "0".
           // The custom value and the silence time travel in the same request.
           parm.silence= 86400
           var map:MutableMap<String, ByteArray> = mutableMapOf<String, ByteArray>()
           map.put("JinYan","1".toByteArray())
           parm.customInfo =map
       }else{
           parm.silence = -1
           var map:MutableMap<String, ByteArray> = mutableMapOf<String, ByteArray>()
           map.put("JinYan","0".toByteArray())
           parm.customInfo =map
       }

        TIMGroupManager.getInstance().modifyMemberInfo(parm, object : TIMCallBack {
            override fun onError(p0: Int, p1: String) {

            }

            override fun onSuccess() {
                findViewById<LineControllerView>(R.id.lcv_forbid_workd).setChecked(isforbide)
                // The toast is chosen by reading back the row just set, so it matches isforbide.
                if   (findViewById<LineControllerView>(R.id.lcv_forbid_workd).isChecked()){
                    ToastUtil.toastShortMessage("禁言成功")
                }else{
                    ToastUtil.toastShortMessage("解除禁言成功")
                }
            }

        })
    }


    /**
     * Fetches the whole IM blacklist and checks the row when usermid appears in it. An absent id
     * leaves the row unchecked, and an error shows the code and description.
     */
    private fun loadBlackListData() {
        TUIKitLog.i("GroupFriendProfileActivity", "loadBlackListData")
        TIMFriendshipManager.getInstance().getBlackList(object : TIMValueCallBack<List<TIMFriend>> {

            override fun onError(code: Int, msg: String?) {
                TUIKitLog.e("GroupFriendProfileActivity", "getBlackList err code = $code, desc = $msg")
                ToastUtil.toastShortMessage("Error code = $code, desc = $msg")
            }

            override fun onSuccess(timFriends: List<TIMFriend>) {
                TUIKitLog.i("GroupFriendProfileActivity", "getBlackList success: " + timFriends.size)
                if (timFriends.isEmpty()) {
                    TUIKitLog.i("GroupFriendProfileActivity", "getBlackList success but no data")
                }
                for (timFriend in timFriends) {
                    // The flag is raised around the assignment so the check listener does not send
                    // an add request for a state the server already holds.
                    if (timFriend.getIdentifier() == usermid){
                        settingBlackState = true
                        findViewById<LineControllerView>(R.id.addtoblack).isChecked = true
                        settingBlackState = false
                    }
                }

            }
        })
    }

    /**
     * Opens the shared text selection screen with the current remark and a 20-character limit; the
     * returned text goes straight to modifyRemark.
     */
    private fun startModifyRemark() {
        val bundle = Bundle()
        bundle.putString("title", "修改备注")
        bundle.putString("init_content", bean.remark)
        bundle.putInt("limit", 20)
        SelectionActivity.startTextSelection(TUIKit.getAppContext(), bundle, object : SelectionActivity.OnResultReturnListener {
            override fun onReturn(text: Any) {
                // An empty result becomes ""; any other value is passed on through toString.
                var text = if (TextUtils.isEmpty(text.toString())) "" else text
                modifyRemark(text.toString())
            }
        })
    }

    /**
     * 修改备注昵称
     *
     * @param remark 备注昵称
     */

    private fun modifyRemark(remark: String) {
        // The remark is sent as the "Tag_SNS_IM_Remark" field of a modifyFriend call for usermid.
        val values = HashMap<String, Any>()
        values["Tag_SNS_IM_Remark"] = remark
        TIMFriendshipManager.getInstance().modifyFriend(usermid, values, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                TUIKitLog.e("GroupFriendProfileActivity", "modifyRemark err code = $code, desc = $desc")
                showMsg("modifyRemark err code = $code, desc = $desc")
            }

            override fun onSuccess() {
                TUIKitLog.i("GroupFriendProfileActivity", "modifyRemark success")
                // On success both the row and bean.remark are updated, so a later chat title and a
                // later edit use the new remark.
                findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = remark
                bean.remark = remark
            }
        })
    }

    /**
     * Opens a one-to-one chat with the member. The title is the remark if set, else the nickname,
     * else the raw id; for example, remark "" and nickname "Amy" give "Amy".
     */
    private fun startChatActivity() {
        val info = ChatInfo()
        info.setType(TIMConversationType.C2C)
        info.setId(usermid)
        var name = usermid
        if (!TextUtils.isEmpty(bean.remark)) {
            name = bean.remark
        } else if (!TextUtils.isEmpty(bean.nickname)) {
            name = bean.nickname
        }
        info.setChatName(name)
        val chatIntent = Intent(this, IMChatActivity::class.java)
        chatIntent.putExtra("chatInfo", info)
        chatIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(chatIntent)
    }

    /**
     * Fills the header and detail rows from the server profile. The avatar falls back to the
     * default header image while loading or when the URL is missing.
     */
    private fun contentUserInfo(userInfo: UserInfo) {
        GlideUtils.loadUrl(
            context,
            userInfo.faceUrl,
            findViewById<CircleImageView>(R.id.civ_friend_profile_head),
            R.drawable.img_default_header
        )
        findViewById<TextView>(R.id.tv_friend_profile_name).text = defaultValue(userInfo.nickname, "")
        findViewById<TextView>(R.id.tv_friend_profile_age).text = userInfo.age.toString()
        // Gender 1 shows "男", 2 shows "女", and any other value shows "未知".
        if (userInfo.gender == 1) {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "男"
        } else if (userInfo.gender == 2) {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "女"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "未知"
        }
        findViewById<TextView>(R.id.tv_friend_profile_address).text = defaultValue(userInfo.region, "")
        findViewById<TextView>(R.id.tv_friend_profile_id).text = userInfo.userId
        findViewById<TextView>(R.id.tv_friend_profile_level).text = "LV" + userInfo.vipLevel
        // The check badge is the enabled image only when comparisonFace is non-empty.
        findViewById<ImageView>(R.id.iv_friend_profile_check).setImageResource(
            if (userInfo.comparisonFace.isNullOrEmpty())
                com.jallavel.youfushejiao.pal.R.drawable.img_pal_check_unenable
            else
                com.jallavel.youfushejiao.pal.R.drawable.img_pal_check
        )
        // VIP users get the logo for their level from UserExt; others get the not-opened image.
        if (userInfo.isVip()) {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(
                UserExt.INSTANCE.getVipLogo(userInfo.vipLevel)
            )
        } else {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(
                com.jallavel.youfushejiao.mine.R.drawable.img_vip_no_open
            )
        }
        findViewById<TextView>(R.id.tv_vip_level_name).text = getVipStr(userInfo.vipLevel.toInt())
        // Uses whatever remark bean holds now. If the profile reply came first, the remark is
        // shown; otherwise "无" is shown until the profile callback writes a non-empty remark.
        if (bean.remark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = "无"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = bean.remark
        }

    }

    /**
     * Runs only after the confirmation dialog and the view model step. On success it removes the
     * local conversation, returns result 333 to the caller and closes the screen. On error a
     * message is shown and the screen stays open.
     */
    fun deleteFriend() {
        LogUtils.e("deleteFriend", "删除好友")
        val list: MutableList<String> = mutableListOf()
        list.add(usermid)
        // The list holds just this member's id.
        TIMFriendshipManager.getInstance().deleteFriends(list!!, 2, object : TIMValueCallBack<List<TIMFriendResult>> {
            override fun onError(p0: Int, p1: String?) {
                ToastUtil.toastShortMessage("Error code = $p0, desc = $p1")
            }

            override fun onSuccess(timUserProfiles: List<TIMFriendResult>?) {
                ConversationManagerKit.getInstance().deleteConversation(usermid, false)
                setResult(333)
                finish()
            }

        })

    }

    /**
     * Adds the member to the IM blacklist, then reports the block to the server through the view
     * model. An IM error shows a toast and skips the view model call, and the row stays checked.
     */
    private fun addBlack() {
        // usermid is split on commas and trailing empty pieces are dropped: "a" gives ["a"],
        // "a,b," gives ["a","b"], while an empty piece in the middle, as in "a,,b", is kept.
        var beanlist = usermid.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        val list2: MutableList<String> = beanlist.toMutableList()
       TIMFriendshipManager.getInstance().addBlackList(list2, object : TIMValueCallBack<List<TIMFriendResult>> {
           override fun onError(code: Int, desc: String) {
               ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
           }

           override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                mViewModel.blackFriend(usermid, ::doBalckFriendResult)
            }
        })

    }

    /**
     * Mirror of addBlack: removes the same ids from the IM blacklist and then calls removeBlack on
     * the view model; on error only a toast is shown.
     */
    private fun deleteBlack() {
        val beanlist = usermid.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        val list2: MutableList<String> = beanlist.toMutableList()
        TIMFriendshipManager.getInstance().deleteBlackList(list2, object : TIMValueCallBack<List<TIMFriendResult>> {
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                mViewModel.removeBlack(usermid, ::doRemoveBalckFriendResult)
            }
        })

    }

    fun doBalckFriendResult() {

    }

    fun doRemoveBalckFriendResult() {

    }

    /**
     * Maps a VIP level to its title. Levels 1 to 15 go through five ranks of three tiers each, so
     * 7 gives "伯爵I" and 15 gives "公爵III"; 0 and any value outside 0 to 15, negatives included,
     * give "平民".
     */
    private fun getVipStr(level: Int): String {
        return when (level) {
            0 -> "平民"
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

    companion object {
        const val TAG = "GroupFriendProfileActivity"
    }
}
