/*
 * Shows a scanning animation with the current user's avatar above a paged list of users, and lets
 * the viewer add them as friends or report them. initViews builds the adapter and the load-more
 * hook, which only bumps the view model's page. The initData observer then uses that page to
 * decide whether to replace or append rows. A double-click first checks getAddFriendTime, then
 * branches on the target's typeAddFriend. Type 1 posts an EventPalAddFriend that this same
 * fragment receives through EventBus, but only while it is started. onResume reruns the search
 * depending on two shared-preference flags.
 */
package com.jallavel.youfushejiao.pal.ui.vague

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseFragment
import com.jallavel.common.dialog.adapter.CommonOkDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.CustomGifImageView
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.adapter.PalFriendNewAdapter
import com.jallavel.youfushejiao.pal.ui.InfoVerficDialog
import com.jallavel.youfushejiao.pal.ui.InfoVerficNewDialog
import com.jallavel.youfushejiao.pal.ui.TencentIm
import com.jallavel.youfushejiao.pal.weight.InfoDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YouFuPalFragment : BaseFragment<YouFuPalFragModule>(),
    PalFriendNewAdapter.DoubleOnClickLike, PalFriendNewAdapter.ClickMore {

    /**
     * Created in initViews. initData's observer, doubleClick and showHintDialog dereference it
     * with !!, so initViews must run before any of them fire.
     */
    private var adapter: PalFriendNewAdapter?=null

    companion object {
        fun newInstance() = YouFuPalFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragement_vague_make_friend
    }

    override fun isCustomLoad() = false

    override fun initViews(view: View) {
        requireView().findViewById<CustomGifImageView>(R.id.cgv_vague_make_friend_view).loadGif(R.drawable.scan_circle)
        GlideUtils.loadUrl(
            context,
            UserExt.INSTANCE.faceUrl,
            requireView().findViewById<CircleImageView>(R.id.civ_vague_make_friend_view),
            R.drawable.img_default_header
        )
        // This is the same open-then-close pair that showScanBg runs, repeated here during view
        // setup.
        mViewModel.openScanBg(requireView().findViewById<RelativeLayout>(R.id.rl_vague_make_friend_view))
        mViewModel.closeScanBg(requireView().findViewById<RelativeLayout>(R.id.rl_vague_make_friend_view))

        adapter = PalFriendNewAdapter(requireActivity()) {
            // Called with the tapped item's id. Only non-empty intention fields are added, each
            // after a blank line, so a user with every field empty gets a dialog with just the
            // heading line.
            mViewModel.getUserIntentionInfoById(it) {
                val msg = StringBuilder("")
                msg.append("\n该用户已完成意向交友")
                if (!it?.gender.isNullOrEmpty())
                    msg.append("\n\n性别：${it?.gender}")
                if (!it?.height.isNullOrEmpty())
                    msg.append("\n\n身高：${it?.height}")
                if (!it?.weight.isNullOrEmpty())
                    msg.append("\n\n体重：${it?.weight}")
                if (!it?.homeTown.isNullOrEmpty())
                    msg.append("\n\n家乡：${it?.homeTown}")
                if (!it?.region.isNullOrEmpty())
                    msg.append("\n\n现住址：${it?.region}")
                if (!it?.job.isNullOrEmpty())
                    msg.append("\n\n工作：${it?.job}")
                if (!it?.diploma.isNullOrEmpty())
                    msg.append("\n\n学历：${it?.diploma}")
                if (!it?.certificates.isNullOrEmpty())
                    msg.append("\n\n车产：${it?.certificates}")
                if (!it?.property.isNullOrEmpty())
                    msg.append("\n\n房产：${it?.property}")
                if (!it?.income.isNullOrEmpty())
                    msg.append("\n\n月收入：${it?.income}")
                if (!it?.remark.isNullOrEmpty())
                    msg.append("\n\n备注：${it?.remark}")
                InfoDialog(requireContext(), msg.toString(), 2).showDialogCentre()
            }
        }
        adapter!!.setOnDoubleClickListener(this)
        adapter!!.setClickMoreListener(this)
        requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).adapter = adapter

        // Only the page value changes here. The initData observer reads it, and any page above 1
        // makes the next result append instead of replace. A null page stays null, because the
        // safe call on plus returns null.
        adapter?.setLoadMoreListener(requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).recyclerView) {
            mViewModel.page.value = (mViewModel.page.value?.plus(1))
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped are not handled here, including its own type 1 posts.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(
        event: EventPalAddFriend
    ) {
        // Type 1 adds the friend directly through the view model. Types 2 and 3 send a request
        // through TencentIm. Any other value is ignored.
        when (event.positionType) {
            1 -> {
                mViewModel.friendManageAddFriend(event.userId, event.userMark) {
                    showHintDialog("我已经成功添加您为好友，快来跟我聊天吧")
                }
            }
            2,3 -> {
                TencentIm.addFriend(event.userId, event.userMark) {
                    showHintDialog("发送成功,等待审核同意弹窗")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The search reruns if resetSearch is true, or otherwise if palSearch is false. Afterwards
        // both flags are left as resetSearch=false and palSearch=true, so later resumes skip the
        // search until other code changes a flag. For example, with neither key stored, the
        // defaults false and true mean no search runs.
        if (SPUtil.getSharedBooleanData("resetSearch", false)) {
            showScanBg()
            mViewModel.queryUserByUserSearchVip()
            SPUtil.setSharedBooleanData("resetSearch", false)
            SPUtil.setSharedBooleanData("palSearch", true)
        }else if(!SPUtil.getSharedBooleanData("palSearch",true)){
            showScanBg()
            mViewModel.queryUserByUserSearchVip()
            SPUtil.setSharedBooleanData("resetSearch", false)
            SPUtil.setSharedBooleanData("palSearch", true)
        }
    }

    override fun initData() {
        showScanBg()
        observed(mViewModel.userVipList) {
            // Page 1 replaces the list and page 2 or higher appends to it. In both cases
            // setLoadComplete ends the load-more state.
            if(mViewModel.page.value!! >1){
                adapter!!.addListDate(it!!)
            }else{
                adapter?.setNewDate(it!!)
            }
            adapter?.setLoadComplete()
        }
        mViewModel.queryUserByUserSearchVip()
    }

    override fun doubleClick(userInfo: UserInfo) {
        // The callback receives a boolean. False shows InfoVerficNewDialog instead of attempting
        // any add.
        mViewModel.getAddFriendTime {
            if (it!!) {
                // The add is blocked with a verification dialog only when the target has no
                // comparisonFace and the current user does have one.
                if (userInfo.comparisonFace.isNullOrEmpty() && !UserExt.INSTANCE.userInfo?.comparisonFace.isNullOrEmpty()) {
                    context?.let { ctx -> InfoVerficDialog(ctx).showDialogCentre() }
                    return@getAddFriendTime
                }
                // Type 1 goes through onMessageEvent with positionType 1. Type 2 opens the normal
                // request dialog and type 3 asks a question first. Other values do nothing.
                when (userInfo.typeAddFriend) {
                    1 -> {
                        EventBus.getDefault().post(
                            EventPalAddFriend(1, userInfo.userId)
                        )
                    }
                    2 -> {
                        PalNormalAddFriendDialog(
                            requireActivity(),
                            userInfo
                        ).showDialogCentre()
                    }
                    3 -> {
                        mViewModel.getQuestion(userInfo.userId) {
                            // Without a question there is nothing to answer, so a message is shown
                            // and no dialog opens.
                            if (it == null || it.problem.isNullOrEmpty()) {
                                "验证问题为空".showMsg()
                                return@getQuestion
                            }
                            PalAnswerAddFriendDialog(
                                requireActivity(),
                                userInfo,
                                it.problem,
                                it.answer
                            ).showDialogCentre()
                        }
                    }
                }
            } else {
                context?.let { ctx -> InfoVerficNewDialog(ctx).showDialogCentre() }
            }
        }
    }

    override fun clickMore(userInfo: UserInfo, v: View?) {
        val popupMenu = PopupMenu(requireActivity(), v!!)
        popupMenu.menuInflater.inflate(R.menu.more, popupMenu.menu)
        // Returning false leaves the click unconsumed. Only the report item triggers an action.
        popupMenu.setOnMenuItemClickListener {
            if (it?.itemId == R.id.report) {
                showReportDialog(userInfo.userId)
            }
            false
        }
        popupMenu.show()
    }

    private fun showHintDialog(content: String) {
        CommonOkDialog(requireContext()).run {
            setContent(content)
            setMOnCommonDialogOkClickListener {
                it.dismiss()
                requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).run {
                    // After confirming, the list scrolls to the item after the current one, moving
                    // the viewer to the next user.
                    recyclerView.smoothScrollToPosition(this@YouFuPalFragment.adapter?.getCurrentPosition()!! + 1)
                }
            }
        }.showDialogCentre()
    }

    private fun showReportDialog(userId: String) {
        // Inflated without a parent because the AlertDialog hosts it through setView.
        val view = LayoutInflater.from(context).inflate(
            R.layout.pal_item_input_report,
            null
        )
        val etReport = view.findViewById<EditText>(R.id.et_input_report)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("输入举报内容")
            .setView(view)
        builder.setPositiveButton("确定") { dialog, id ->
            mViewModel.report(userId, etReport.text.toString())
            dialog.dismiss()
        }

        builder.setNegativeButton("取消") { dialog, id ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Called from initData and from both branches of onResume before a new search is started.
     */
    fun showScanBg() {
        mViewModel.openScanBg(requireView().findViewById<RelativeLayout>(R.id.rl_vague_make_friend_view))
        mViewModel.closeScanBg(requireView().findViewById<RelativeLayout>(R.id.rl_vague_make_friend_view))
    }

}
