/*
 * Shows a paged list of candidate users, but only once the current user has a comparison face on
 * record. initViews connects PalFriendAdapter's double-click, more-menu and load-more callbacks to
 * the view model. initData attaches a single userVipList observer and then requests results with
 * queryUserByApproval. onResume reloads only when the shared-preference flags request it.
 * Add-friend results arrive as EventApprovalAddFriend events while the fragment is started, and
 * each success opens a dialog that scrolls to the next list item.
 */
package com.jallavel.youfushejiao.pal.ui.approval

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseFragment
import com.jallavel.common.dialog.adapter.CommonOkDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.adapter.PalFriendAdapter
import com.jallavel.youfushejiao.pal.ui.TencentIm
import kotlinx.android.synthetic.main.fragement_check.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YouFuApprovalFragment : BaseFragment<YouFuApprovalFragModule>(), PalFriendAdapter.DoubleOnClickLike,
    PalFriendAdapter.ClickMore {

    companion object {
        fun newInstance(): YouFuApprovalFragment = YouFuApprovalFragment()
    }

    private var adapter: PalFriendAdapter? = null
    /**
     * Keeps initData from attaching the userVipList observer more than once, since it runs again
     * on later resumes and a second observer would apply each result twice.
     */
    private var listObserved = false
    override fun getLayoutId(): Int = R.layout.fragement_check

    override fun initViews(view: View) {
        cgv_pal_approval_view.loadGif(R.drawable.scan_circle)
        GlideUtils.loadUrl(context, UserExt.INSTANCE.faceUrl, civ_pal_approval_view, R.drawable.img_default_header)
        mViewModel.closeScanBg(rl_pal_approval_view)
        adapter = PalFriendAdapter(activity!!)
        adapter!!.setOnDoubleClickListener(this)
        adapter!!.setClickMoreListener(this)
        rv_pal_approval_view.setAdapter(adapter)
        adapter?.setLoadMoreListener(rv_pal_approval_view.recyclerView) {
            // Load-more only advances the page, for example from 1 to 2; the userVipList observer
            // then appends the result because the page is above 1.
            mViewModel.page.value = mViewModel.page.value?.plus(1)
        }
        setNoClickListener(arrayOf(tv_user_auh)) {
            ARouter.getInstance().build("/pal/palUserInfoActivity").withInt("type",1).navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("LogUtil", "")
        // A null userInfo or an empty comparisonFace shows the placeholder, hides the list and
        // loads nothing.
        if (UserExt.INSTANCE.userInfo?.comparisonFace.isNullOrEmpty()) {
            fy_no_auhtion.visibility = View.VISIBLE
            rv_pal_approval_view.visibility = View.INVISIBLE
        } else {
            fy_no_auhtion.visibility = View.INVISIBLE
            rv_pal_approval_view.visibility = View.VISIBLE
            // Reloads when resetSearch is true or approvalSearch is false; with nothing stored,
            // the defaults (false and true) give no reload.
            if (SPUtil.getSharedBooleanData("resetSearch", false) || !SPUtil.getSharedBooleanData(
                    "approvalSearch",
                    true
                )
            ) {
                initData()
                // Both flags are restored to their defaults so the next resume does not reload
                // unless something sets them again.
                SPUtil.setSharedBooleanData("resetSearch", false)
                SPUtil.setSharedBooleanData("approvalSearch", true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unregister in onStop, so events reach this fragment only
        // between those two callbacks.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun isCustomLoad(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventApprovalAddFriend) {
        // Type 1 adds the friend through the view model, types 2 and 3 send a request through
        // TencentIm, and any other type is ignored.
        when (event.positionType) {
            1 -> {
                mViewModel.friendManageAddFriend(event.userId, event.userMark) {
                    showHintDialog("我已经成功添加您为好友，快来跟我聊天吧")
                }
            }
            2, 3 -> {
                TencentIm.addFriend(event.userId, event.userMark) {
                    showHintDialog("发送成功,等待审核同意弹窗")
                }
            }
            else -> {
            }
        }
    }

    override fun initData() {
        showScanBg()
        if (!listObserved) {
        listObserved = true
        observed(mViewModel.userVipList){
            // Page 1 replaces the adapter's list and later pages append to it; in both cases the
            // load-more state is then marked complete.
            if (mViewModel.page.value!! > 1) {
                adapter!!.addListDate(it!!)
            } else {
                adapter?.setNewDate(it!!)
            }
            adapter?.setLoadComplete()
        }
        }
        mViewModel.queryUserByApproval()
    }

    override fun doubleClick(userInfo: UserInfo) {
        // Types 1 and 2 open the same normal dialog; type 3 fetches the user's question first; any
        // other type does nothing.
        when (userInfo.typeAddFriend) {
            1 -> ApprovalNormalAddFriendDialog(activity!!, userInfo).showDialogCentre()
            2 -> ApprovalNormalAddFriendDialog(activity!!, userInfo).showDialogCentre()
            3 -> {
                mViewModel.getQuestion(userInfo.userId) {
                    // The answer dialog opens only when a non-empty problem comes back; a null
                    // result or an empty problem shows a message instead.
                    if (it != null && !it.problem.isNullOrEmpty()) {
                        ApprovalAnswerAddFriendDialog(
                            activity!!,
                            userInfo,
                            it.problem,
                            it.answer
                        ).showDialogCentre()
                    } else {
                        showMsg("验证问题为空")
                    }
                }
            }
        }
    }


    override fun clickMore(userInfo: UserInfo, v: View?) {
        PopupMenu(activity!!, v!!).apply {
            menuInflater.inflate(R.menu.more, menu)
            setOnMenuItemClickListener {
                when (it?.itemId) {
                    R.id.report -> {
                        showReportDialog(userInfo.userId)
                    }
                }
                // Returning false tells the PopupMenu the click was not consumed, even after the
                // report dialog opens.
                false
            }
            show()
        }
    }

    private fun showHintDialog(content: String) {
        CommonOkDialog(context!!).apply {
            setContent(content)
            setMOnCommonDialogOkClickListener {
                it.dismiss()
                // Scrolls to the item after the adapter's current position, for example from 4 to
                // 5.
                rv_pal_approval_view.recyclerView.smoothScrollToPosition(adapter?.getCurrentPosition()!! + 1)
            }
        }.showDialogCentre()

    }

    private fun showReportDialog(userId: String) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.pal_item_input_report, null)
        val etReport = dialogView.findViewById(R.id.et_input_report) as EditText
        val reportInputDialog = AlertDialog.Builder(activity!!)
        reportInputDialog.setTitle("输入举报内容").setView(dialogView)
        reportInputDialog.setPositiveButton("确定") { dialog, which ->
            mViewModel.report(userId, etReport.text.toString())
            dialog.dismiss()
        }
        reportInputDialog.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
        reportInputDialog.create().show()
    }

    fun showScanBg() {
        // The scan background is opened and then closed at once, in that order, on the same view.
        mViewModel?.openScanBg(rl_pal_approval_view)
        mViewModel?.closeScanBg(rl_pal_approval_view)
    }


}
