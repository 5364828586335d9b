/*
 * Shows the profile of a user who sent a friend request and lets the viewer accept or reject the
 * request through the IM SDK friendship manager. initData reads the "userId" extra into usermid.
 * It then fetches the IM profile into bean and asks the view model for the backend profile, which
 * the observer renders through contentUserInfo. Both buttons build a TIMFriendResponse for usermid
 * and pass it to doResponse. On acceptance, doResponse also records the friendship with the
 * backend and sends a greeting over a C2C conversation before it finishes the activity.
 */
package com.jallavel.youfushejiao.chat.ui.contact

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendResponse
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isVip
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.ui.group.GroupFriendProfileModule
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

@Route(path = "/chat/contact/NewFriendDetailsActivity")
class NewFriendDetailsActivity : BaseViewModelActivity<GroupFriendProfileModule>() {

    companion object {
        const val TAG = "GroupFriendProfileActivity"
    }

    /**
     * Set only in initData from the "userId" extra. Every other method reads it, so none of them
     * may run before initData.
     */
    lateinit var usermid: String
    /**
     * Holds the latest backend profile delivered by the view model observer.
     */
    private var userInfo: UserInfo? = null
    /**
     * Assigned only when the profile query returns exactly one entry, so reading it before then
     * throws.
     */
    lateinit var imProfile: TIMUserProfile
    lateinit var groupid: String


    override fun getLayoutID(): Int = R.layout.activity_new_friend_details



    /**
     * Exposes the ContactItemBean that initData fills from the IM profile. Its fields stay empty
     * until that query succeeds.
     */
    fun getBean(): ContactItemBean {
        return bean
    }

    private val bean = ContactItemBean()


    override fun initToolBar() {
        setToolBarTitle("用户信息", true)
    }

    override fun initViews() {
        // Both buttons share one listener and branch on the clicked view's id.
        arrayOf<View>(findViewById<TextView>(R.id.tv_new_friend_details_agree), findViewById<TextView>(R.id.tv_new_friend_details_re)).setNoClickListener {
            when (it.id) {
                R.id.tv_new_friend_details_agree -> {
                    //同意
                    val response = TIMFriendResponse()
                    response.identifier = usermid
                    // The same number goes to doResponse as its type, so the callback can tell the
                    // accept path (1) from the reject path (2).
                    response.setResponseType(1);
                    doResponse(response, 1);
                }
                R.id.tv_new_friend_details_re -> {
                    //拒绝

                    val response = TIMFriendResponse()
                    response.identifier = usermid
                    response.setResponseType(2);
                    doResponse(response, 2);

                }
            }
        }
    }

    /**
     * Sends the response to the SDK. On success, type 1 registers the friend through mViewModel
     * and sends a fixed greeting text, finishing only after that message is sent. Any other type
     * finishes at once. Errors from either callback do nothing, so the screen stays open.
     */
    private fun doResponse(response: TIMFriendResponse, type: Int) {
        TIMFriendshipManager.getInstance().doResponse(response, object :
            TIMValueCallBack<TIMFriendResult?> {
            override fun onSuccess(timUserProfiles: TIMFriendResult?) {
                if (type == 1) {
                    mViewModel.FriendManageaddFriend(usermid);

                    // 创建会话
                    val conversation = TIMManager.getInstance()
                        .getConversation(TIMConversationType.C2C, usermid)
                    //构造文本消息
                    val info = MessageInfoUtil.buildTextMessage("我已经成功添加您为好友，快来跟我聊天吧")
                    // The activity closes only in this send callback's success branch, so a failed
                    // send leaves it open.
                    conversation.sendMessage(
                        info.getTIMMessage(),
                        object : TIMValueCallBack<TIMMessage?> {
                            override fun onSuccess(timMessage: TIMMessage?) {
                                finish()
                            }

                            override fun onError(i: Int, s: String) {
                            }
                        })

                }else{
                    finish()
                }
            }

            override fun onError(i: Int, s: String) {
            }
        })
    }

    override fun initData() {
        // The let block yields Unit when the extra exists and null when it doesn't, so the
        // trailing !! throws if "userId" is missing.
        intent?.getStringExtra("userId")?.let {
            usermid = it
        }!!

        val list = ArrayList<String>()
        list.add(usermid)
        TIMFriendshipManager.getInstance().getUsersProfile(list, false, object : TIMValueCallBack<List<TIMUserProfile>?> {
            override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                // Any result other than exactly one profile leaves bean and imProfile untouched.
                if (null != timUserProfiles && timUserProfiles.size == 1) {
                    imProfile = timUserProfiles.get(0)
                    bean.nickname = imProfile.getNickName()
                    bean.id = imProfile.getIdentifier()
                    bean.avatarurl = imProfile.getFaceUrl()
                    val friend = TIMFriendshipManager.getInstance().queryFriend(imProfile.getIdentifier())
                    // The remark is copied only when queryFriend returns an entry for this
                    // identifier.
                    if (null != friend) {
                        bean.remark = friend.getRemark()
                    }
                    return

                }
            }

            override fun onError(i: Int, s: String) {

            }
        })

        // The observer is registered before getUserInfoById is issued, and null values are
        // skipped.
        observed(mViewModel.userInfo) {
            it?.let {
                userInfo = it
                contentUserInfo(it)
            }
        }
        mViewModel.getUserInfoById(usermid)

    }

    /**
     * Fills the profile views from the backend UserInfo. Gender 1 and 2 map to the male and female
     * labels, and any other value maps to unknown. The verification icon depends on whether
     * comparisonFace is empty. The VIP badge comes from UserExt only when isVip holds. An empty
     * makeFriends shows a placeholder.
     */
    private fun contentUserInfo(userInfo: UserInfo) {
        GlideUtils.loadUrl(context, userInfo.faceUrl, findViewById<CircleImageView>(R.id.civ_friend_profile_head), R.drawable.img_default_header)
        findViewById<TextView>(R.id.tv_friend_profile_name).text = userInfo.nickname.defaultValue("")
        findViewById<TextView>(R.id.tv_friend_profile_age).text = userInfo.age.toString()
        if (userInfo.gender == 1) {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "男"
        } else if (userInfo.gender == 2) {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "女"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_sex).text = "未知"
        }
        findViewById<TextView>(R.id.tv_friend_profile_address).text = userInfo.region.defaultValue("")
        findViewById<TextView>(R.id.tv_friend_profile_id).text = userInfo.userId
        findViewById<TextView>(R.id.tv_friend_profile_level).text = "LV${userInfo.vipLevel}"
        findViewById<ImageView>(R.id.iv_friend_profile_check).setImageResource(if (userInfo.comparisonFace.isNullOrEmpty()) com.jallavel.youfushejiao.pal.R.drawable.img_pal_check_unenable else com.jallavel.youfushejiao.pal.R.drawable.img_pal_check)
        if (userInfo.isVip()) {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(UserExt.INSTANCE.getVipLogo(userInfo.vipLevel))
        } else {
            findViewById<ImageView>(R.id.iv_friend_profile_vip_level).setImageResource(com.jallavel.youfushejiao.mine.R.drawable.img_vip_no_open)
        }
        findViewById<TextView>(R.id.tv_vip_level_name).text = getVipStr(userInfo.vipLevel.toInt())
        if (userInfo.makeFriends.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = "无"
        } else {
            findViewById<TextView>(R.id.tv_friend_profile_memo_name).text = userInfo.makeFriends
        }
    }

    /**
     * Maps a VIP level from 0 to 15 to a rank name, with three tiers per title, so 7 gives the
     * first tier of the third title. Any other value, such as 20 or -1, falls back to the level 0
     * name.
     */
    private fun getVipStr(index: Int): String {
        return when (index) {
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

    override fun isOpenToolbar(): Boolean = true

}
