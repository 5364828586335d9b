/*
 * Builds the "mine" screen: a vertical RecyclerView whose adapter receives six function entries
 * and a share action, with a header row at adapter position 0 showing the user's profile. Each
 * onResume asks the view model for fresh user info, and the observer in initData writes it into
 * the header. While the fragment is started, EventBus delivers verification events that switch the
 * avatar and push the face URL to the IM profile. Header updates take effect only when position 0
 * is currently bound as a HeaderViewHolder.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import android.text.TextUtils
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseFragment
import com.jallavel.common.dialog.ShareDialog
import com.jallavel.common.global.EventVerficNotification
import com.jallavel.common.model.MineFunctionDto
import com.jallavel.common.model.isVip
import com.jallavel.common.utils.WxShareUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setDrawable
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.adapter.MineFuncAdapter
import kotlinx.android.synthetic.main.fragement_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YouFuMineFragment : BaseFragment<YouFuMineFragModule>() {

    /**
     * Built lazily on first access in initViews. The trailing lambda requests share info and shows
     * a dialog with its shareNum. On OK it dismisses the dialog, shares a web page to WeChat with
     * the app logo bitmap, and then records the share through setUserShareInfo.
     */
    private val adapter: MineFuncAdapter by lazy {
        val funs= arrayListOf<MineFunctionDto>()
            .apply {
                add(MineFunctionDto(R.drawable.item_icon_1,"搜索条件"))
                add(MineFunctionDto(R.drawable.item_icon_2,"交友意向"))
                add(MineFunctionDto(R.drawable.item_icon_3,"好友验证"))
                add(MineFunctionDto(R.drawable.item_icon_4,"推荐"))
                add(MineFunctionDto(R.drawable.item_icon_5,"分享"))
                add(MineFunctionDto(R.drawable.item_icon_6,"设置"))
            }
        MineFuncAdapter(this,funs){
            mViewModel.getUserShareInfo {
                // Both !! operators throw if the fragment has no context or the returned share
                // info is null.
                val dialog= ShareDialog(context!!, it!!.shareNum)
                dialog.setMOnCommonDialogOkClickListener(listener = {
                    it.dismiss()
                    WxShareUtils.shareWeb(context,"http://www.share-site.example/","快来遇见你的男神和女神","", BitmapFactory.decodeResource(resources, R.drawable.img_logoyoufu))
                    mViewModel.setUserShareInfo()
                })
                dialog.showDialogCentre()
            }
        }
    }

    companion object {
        const val REQUEST_CODE_MODIFY_USER_INFO = 1000
        fun newInstance(
        ): YouFuMineFragment {
            return YouFuMineFragment()
        }
    }


    override fun getLayoutId(): Int = R.layout.fragement_mine


    override fun initViews(view: View) {
        var manager = LinearLayoutManager(context)
        manager.orientation =RecyclerView.VERTICAL
        rv_mine_function.layoutManager = manager
        rv_mine_function.adapter=adapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Runs on the main thread, and only between onStart and onStop, when the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(verficNotification: EventVerficNotification) {
        // Returns null when row 0 is not laid out (for example, scrolled away), and then the event
        // is dropped.
        val view = rv_mine_function.findViewHolderForAdapterPosition(0)
        if (view is MineFuncAdapter.HeaderViewHolder) {
            if (verficNotification.isVerfic()) {
                view.ivMineUserHead.loadHeader(adapter.vipInfo?.faceUrl)

                val param = HashMap<String, Any>()
                // The face URL is added only when it is non-empty; otherwise an empty map is sent.
                // Success and error are both ignored.
                if(!TextUtils.isEmpty(adapter.vipInfo?.faceUrl?:""))
                    param[TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_FACEURL] = adapter.vipInfo?.faceUrl!!
                TIMFriendshipManager.getInstance().modifySelfProfile(param, object : TIMCallBack {
                    override fun onError(code: Int, desc: String) {
                    }
                    override fun onSuccess() {
                    }

                })

            } else {
                view.ivMineUserHead.loadVerficHeader()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    override fun initData() {
        observed(mViewModel.userInfo) {
            // Stored before any view work so that later verification events can read faceUrl even
            // when the header was not bound.
            adapter.vipInfo = it
            val view = rv_mine_function.findViewHolderForAdapterPosition(0)
            if (view is MineFuncAdapter.HeaderViewHolder) {
                // faceState 0 shows the verification placeholder and 1 loads faceUrl. Any other
                // value leaves the avatar unchanged.
                if (it?.faceState == 0) {
                    //未验证
                    view.ivMineUserHead.loadVerficHeader()
                } else if (it?.faceState == 1) {
                    //已验证
                    view.ivMineUserHead.loadHeader(it?.faceUrl)
                }
                view.ivMineUserHead.setVipLevel(it?.vipLevel)
                view.tvMineUserName.text = defaultValue(it?.nickname, "")
                // A null user gives "ID:null".
                view.tvMineUserId.text = "ID:" + it?.userId.toString()
                view.tvMineUserAddressSex.text =
                    (it?.age.toString() + "岁" + "  " + defaultValue(it!!.region, "")?.replace("-", " "))
                setDrawable(
                    view.tvMineUserName,
                    if (it!!.gender == 1) R.drawable.boy else R.drawable.girl,
                    Gravity.END, 10
                )
                // The level is truncated to Int and turned into a title by getVipStr.
                view.tvMineVipLevelName.text = getVipStr(it!!.vipLevel.toInt())
                view.tvMineUserMemo.text = defaultValue(it?.makeFriends, "")
                // Members get their level's logo above the title; everyone else gets noble_icon.
                if (isVip(it)) {
                    //会员
                    view.tvMineVipLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        null, activity?.getDrawable(UserExt.INSTANCE.getVipLogo( it!!.vipLevel)),null,null
                    )
                } else {
                    view.tvMineVipLevelName.setCompoundDrawablesWithIntrinsicBounds(
                        null, activity?.getDrawable(R.drawable.noble_icon),null,null
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen resumes, so returning to it re-triggers the userInfo observer
        // and refreshes the header.
        mViewModel.getUserInfoById()
    }

    private fun loginOutIM(){
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {

            }

            override fun onSuccess() {
                TUIKit.unInit()
            }
        })
    }
    /**
     * Levels 1–15 form five ranks of three tiers (I, II, III), so 1–3 is the first rank and 13–15
     * the last; for example, 8 gives "伯爵II". Level 0 and any out-of-range value give "平民".
     */
    private fun getVipStr(level: Int): String {
        var str = ""
        when (level) {
            0 -> {
                str = "平民"
            }
            1 -> {
                str = "男爵I"
            }
            2 -> {
                str = "男爵II"
            }
            3 -> {
                str = "男爵III"
            }
            4 -> {
                str = "子爵I"
            }
            5 -> {
                str = "子爵II"
            }
            6 -> {
                str = "子爵III"
            }
            7 -> {
                str = "伯爵I"
            }
            8 -> {
                str = "伯爵II"
            }
            9 -> {
                str = "伯爵III"
            }
            10 -> {
                str = "侯爵I"
            }
            11 -> {
                str = "侯爵II"
            }
            12 -> {
                str = "侯爵III"
            }
            13 -> {
                str = "公爵I"
            }
            14 -> {
                str = "公爵II"
            }
            15 -> {
                str = "公爵III"
            }
            else -> {
                str = "平民"
            }
        }
        return str
    }

}
