/*
 * Shows the user's three privileges (weekly report 周报, precise search 精准搜索 and roaming 漫游), with a
 * badge image for each and, where one is still running, its remaining time. initData observes the
 * user info, swaps each badge by its status and, once any privilege is active, observes and
 * requests the service expiry times. Tapping a row opens a bottom sheet of purchase options. A
 * chosen option goes through a confirm dialog to a view-model purchase call. On success the screen
 * reloads user info, closes any open privilege sheets and sets RESULT_OK for the caller.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.dialog.OpenJzssPrivilegeDialog
import com.jallavel.common.dialog.OpenManyouPrivilegeDialog
import com.jallavel.common.dialog.OpenZhouBaoPrivilegeDialog
import com.jallavel.common.model.ServiceInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isPreciseSearchTimeVip
import com.jallavel.common.model.isRoamTimeVip
import com.jallavel.common.model.isWeeklyOverTimeVip
import com.blankj.utilcode.util.SPUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import kotlinx.android.synthetic.main.activity_mine_privilege.*

/**
 * 我的特权
 */
@Route(path = "/mine/minePrivilegeActivity")
class MinePrivilegeActivity : BaseViewModelActivity<MineMemberModule>() {

    override fun getLayoutID(): Int {
        return R.layout.activity_mine_privilege
    }

    override fun initToolBar() {
        setToolBarTitle("特权", true)
    }

    // Last user info emitted; kept for reference, while the badges are driven straight from each
    // emission.
    private var vipInfo: UserInfo? = null
    private var serviceInfo: ServiceInfo? = null
    // Guards against registering the serviceInfo observer more than once, since every user info
    // emission with an active privilege reaches that branch.
    private var serviceInfoObserved = false

    // Sheets are kept in fields so a successful purchase can dismiss whichever ones were opened;
    // each stays null until its row is first tapped.
    private var openJZSSPrivilegeDialog: BaseDialog? = null
    private var openManYouPrivilegeDialog: BaseDialog? = null
    private var openWeekBookPrivilegeDialog: BaseDialog? = null


    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initData() {
        mViewModel.userInfo.observed {
            vipInfo = it
            // The emission must be non-null, because the !! throws on null.
            val info = it!!
            if (info.isWeeklyOverTimeVip()) { // 周报
                img_zhoubao_open.setImageResource(R.drawable.privilege02_opening);
            } else {
                img_zhoubao_open.setImageResource(R.drawable.privilege06_opening);
            }
            if (info.isPreciseSearchTimeVip()) { // 精准搜索
                img_search_open.setImageResource(R.drawable.privilege01_opening);
            } else {
                img_search_open.setImageResource(R.drawable.privilege06_opening);
            }
            if (info.isRoamTimeVip()) { // 漫游
                // Writes the roaming status to the default SPUtils store on every emission, so the
                // stored flag follows the latest user info.
                SPUtils.getInstance().put("IS_OPEN_MANYOU", true)
                img_manyou_open.setImageResource(R.drawable.privilege04_opening);
            } else {
                SPUtils.getInstance().put("IS_OPEN_MANYOU", false)
                img_manyou_open.setImageResource(R.drawable.privilege06_opening);
            }
            if (info.isWeeklyOverTimeVip() || info.isPreciseSearchTimeVip() || info.isRoamTimeVip()) {
                // This observer is registered once, on the first user info emission that has an
                // active privilege.
                if (!serviceInfoObserved) {
                // The flag is set before registering, so a later emission with an active privilege
                // skips straight to the query.
                serviceInfoObserved = true
                mViewModel.serviceInfo.observed {
                    if (it != null) {
                        serviceInfo = it
                        val currentTime: Long = System.currentTimeMillis()
                        // The expiry fields are treated as epoch seconds and scaled to
                        // milliseconds, then the gap is brought back to seconds. For example, an
                        // expiry one hour past now gives 3600.
                        val diffZhoubao =
                            (serviceInfo!!.weeklyOverTime * 1000 - currentTime) / 1000 // 剩余时间（秒）
                        val diffJzss =
                            (serviceInfo!!.preciseSearchTime * 1000 - currentTime) / 1000 // 剩余时间（秒）
                        val diffManYou = (serviceInfo!!.roamTime * 1000 - currentTime) / 1000 // 剩余时间（秒）
                        // An unset (zero) or past expiry gives a non-positive gap, so the label
                        // is hidden.
                        if (serviceInfo!!.weeklyOverTime > 0 && diffZhoubao > 0) {
                            tv_zhoubao_time.visibility = View.VISIBLE
                            serviceTime(diffZhoubao, tv_zhoubao_time)
                        } else {
                            tv_zhoubao_time.visibility = View.GONE
                        }
                        if (serviceInfo!!.preciseSearchTime > 0 && diffJzss > 0) {
                            tv_jzss_time.visibility = View.VISIBLE
                            serviceTime(diffJzss, tv_jzss_time)
                        } else {
                            tv_jzss_time.visibility = View.GONE
                        }
                        if (serviceInfo!!.roamTime > 0 && diffManYou > 0) {
                            tv_manyou_time.visibility = View.VISIBLE
                            serviceTime(diffManYou, tv_manyou_time)
                        } else {
                            tv_manyou_time.visibility = View.GONE
                        }
                    }
                }
                }
                // Runs on every qualifying emission, for instance after each purchase reload, so
                // the single observer gets fresh expiry times; with no active privilege, the times
                // are not requested.
                mViewModel.queryUserServiceTime();
            }
        }
        // Starts the first user info emission; everything else in this method is driven by that.
        mViewModel.loadUserInfo();
    }

    // Splits a positive number of seconds into whole days, hours and minutes, dropping leftover
    // seconds. For example, 93784 gives 1 day (86400), 2 hours (7200) and 3 minutes (180), shown
    // as 剩余时间：1天2时3分.
    public fun serviceTime(diffManYou: Long, tv_manyou_time: TextView) {
        val days: Long = diffManYou / (60 * 60 * 24) // 计算差多少天
        val hours: Long = (diffManYou - days * (60 * 60 * 24)) / (60 * 60) // 计算差多少小时
        val minutes: Long =
            (diffManYou - days * (60 * 60 * 24) - hours * (60 * 60)) / 60 // 计算差多少分钟
        tv_manyou_time.text =
            "剩余时间：" + days + "天" + hours + "时" + minutes + "分"
    }

    override fun initViews() {
        // A single handler serves all three rows and dispatches on the clicked view's id.
        setNoClickListener(
            rl_zhoubao, rl_jjss, rl_manyou
        ) {
            when (it.id) {
                R.id.rl_zhoubao -> { // 周报特权
                    clickWeekBook();
                }
                R.id.rl_jjss -> { // 精准搜索
                    clickPreciseSearch();
                }
                R.id.rl_manyou -> { // 漫游
                    clickManYou();
                }
            }
        }
    }

    // Whatever the request or result code, any returning activity triggers a user info reload and
    // marks this screen's result as OK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mViewModel.loadUserInfo();
        setResult(Activity.RESULT_OK)
    }

    /**
     * 周报
     */
    private fun clickWeekBook() {
        // Each tap builds a new sheet, replacing the field. Option keys not listed in the when are
        // ignored.
        openWeekBookPrivilegeDialog = OpenZhouBaoPrivilegeDialog(context) { type: String ->
            when (type) {
                "ZHOU_BAO_ONCE" -> buyVipOnce("1")
                "ZHOU_BAO_ON_MONTH" -> buyVipPerMonth("1", "1")
            }
        }
        // Vip type "1" is the weekly report, per buyVipPerMonth's doc. The one-time option buys a
        // count of "1", and the monthly option buys one month.
        openWeekBookPrivilegeDialog!!.showDialogWithBottom()
    }

    /**
     * 精准搜索
     */
    private fun clickPreciseSearch() {
        // Months are passed as strings ("1", "3", "6") with vip type "2".
        openJZSSPrivilegeDialog = OpenJzssPrivilegeDialog(context) { type: String ->
            when (type) {
                "JZSS_ONE_MONTH" -> buyVipPerMonth("1", "2")
                "JZSS_SIX_MONTH" -> buyVipPerMonth("6", "2")
                "JZSS_THREE_MONTH" -> buyVipPerMonth("3", "2")
            }
        }
        openJZSSPrivilegeDialog!!.showDialogWithBottom()
    }

    /**
     * 漫游
     */
    private fun clickManYou() {
        // Same mapping as precise search, but with vip type "3".
        openManYouPrivilegeDialog = OpenManyouPrivilegeDialog(context) { type: String ->
            when (type) {
                "MANYOU_ONE_MONTH" -> buyVipPerMonth("1", "3")
                "MANYOU_THREE_MONTH" -> buyVipPerMonth("3", "3")
                "MANYOU_SIX_MONTH" -> buyVipPerMonth("6", "3")
            }
        }
        openManYouPrivilegeDialog!!.showDialogWithBottom()
    }

    /**
     * 包月购买
     *
     * @param month1 月数
     * @param vipType （1 周报 2 智能精准搜索 3 漫游）
     */
    private fun buyVipPerMonth(month1: String, vipType: String) {
        // A confirm step sits between the sheet choice and the charge; cancel only closes the
        // dialog.
        val commonOkWithCancelDialog = CommonOkWithCancelDialog(context)
        commonOkWithCancelDialog.title = "提示"
        commonOkWithCancelDialog.content = "您确定要购买特权?"
        commonOkWithCancelDialog.mOnCommonDialogCancelClickListener = {
            it.dismiss()
        }
        commonOkWithCancelDialog.mOnCommonDialogOkClickListener = {
            it.dismiss()
            mViewModel.showLoading()
            mViewModel.buyVipPerMonth(month1, vipType) {
                showMsg("开通成功")
                // Lets the caller know the privileges changed.
                setResult(Activity.RESULT_OK)
                // Reloading re-runs the initData observer, which refreshes the badges and queries
                // the expiry times again.
                mViewModel.loadUserInfo();
                // Safe-call dismisses only the sheets that were created; the others are still
                // null.
                openWeekBookPrivilegeDialog?.dismiss()
                openJZSSPrivilegeDialog?.dismiss()
                openManYouPrivilegeDialog?.dismiss()
            }
        }
        commonOkWithCancelDialog.showDialogCentre()
    }

    /**
     * 单次购买
     */
    private fun buyVipOnce(count: String) {
        // Same confirm flow as buyVipPerMonth, but it buys a count instead of months.
        val commonOkWithCancelDialog = CommonOkWithCancelDialog(context)
        commonOkWithCancelDialog.title = "提示"
        commonOkWithCancelDialog.content = "您确定要购买特权?"
        commonOkWithCancelDialog.mOnCommonDialogCancelClickListener = {
            it.dismiss()
        }
        commonOkWithCancelDialog.mOnCommonDialogOkClickListener = {
            it.dismiss()

            mViewModel.showLoading()
            mViewModel.buyVipOnce(count) {
                showMsg("开通成功")
                // Records the purchase time in milliseconds in the default SPUtils store; this
                // runs only on a successful one-time purchase.
                SPUtils.getInstance().put("ZHOUBAO_SUCCESS_DATE", System.currentTimeMillis())
                setResult(Activity.RESULT_OK)
                mViewModel.loadUserInfo();
                openWeekBookPrivilegeDialog?.dismiss()
                openJZSSPrivilegeDialog?.dismiss()
                openManYouPrivilegeDialog?.dismiss()
            }
        }
        commonOkWithCancelDialog.showDialogCentre()
    }
}
