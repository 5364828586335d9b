/*
 * Shows the weekly friend report as a list and decides for each row tap whether to open the detail
 * screen or offer a purchase. initData registers observers: report data builds the adapter and its
 * click callback, and user info fills vipInfo, which the tap check reads. A purchase goes through
 * the privilege dialog, then a confirmation dialog, then a view model call. On success it sets
 * RESULT_OK, reloads user info and closes the privilege dialog. A one-time purchase also stores
 * its time under ZHOUBAO_SUCCESS_DATE, which the tap check compares with now.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.dialog.OpenZhouBaoPrivilegeDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isWeeklyOverTimeVip
import com.jallavel.common.utils.ZhoubaoUtils
import com.blankj.utilcode.util.SPUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.adapter.SpiritPageReportAdapter
import java.util.Date

/**
 * @description 精神页 周报
 */
class SpiritPageReportActivity : BaseViewModelActivity<SpiritPageReportModule>() {
    //精神页 周报adapter
    private var spiritPageReportAdapter: SpiritPageReportAdapter? = null
    /**
     * Set to a new dialog on each clcickZhoubao call and kept so purchase success callbacks can
     * dismiss it.
     */
    var openZhouBaoPrivilegeDialog: BaseDialog? = null
    override fun getLayoutID(): Int = R.layout.activity_yfspirit_report

    override fun initToolBar() {
        setToolBarTitle("交友周报", true)
    }

    override fun initData() {
        mViewModel.weeklyCount()
        // Each emission builds a new adapter and layout manager and replaces the list's current
        // ones.
        observed(mViewModel.reportPageBean) { it ->
            spiritPageReportAdapter =
                    SpiritPageReportAdapter(this@SpiritPageReportActivity, it!!) { it ->
                        var title = it?.get("TITLE")
                        // TITLE only chooses the branch. TYPE and TYPE_NAME go to the detail
                        // screen, with TYPE_NAME sent under the extra key "title".
                        var type = it?.get("TYPE")
                        var typeName = it?.get("TYPE_NAME")
                        //如果是下面这四个 距上次购买超过一天且不是周报会员时弹出周报购买页面  否则跳转到周报详情页
                        if (title.equals("未通过好友申请数")
                            || title.equals("拒绝数")
                            || title.equals("目前多少好友拉黑了你")
                            || title.equals("目前多少好友删除了你")
                        ) {
                            // A missing key reads as 0, the epoch, so a user who never made a
                            // one-time purchase gets a very large day difference.
                            val calendar2 = Date()
                            //获取上次周报购买时间
                            val date1 = Date(
                                SPUtils.getInstance().getLong("ZHOUBAO_SUCCESS_DATE", 0)
                            )

                            // Purchase is offered only when the day difference is above 1 and the
                            // user is not a weekly VIP. For example, a purchase three days ago by
                            // a non-VIP opens the dialog, while a difference of exactly 1 opens
                            // the detail screen.
                            if (ZhoubaoUtils.differentDaysByMillisecond(date1, calendar2) > 1 && (!isWeeklyOverTimeVip(vipInfo!!))
                            ) {
                                clcickZhoubao()
                            }else{
                                val intent = Intent(this@SpiritPageReportActivity, SpiritPageReportDetailActivity::class.java)
                                intent.putExtra("title", typeName)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            }
                        } else if (title.equals("以下信息为特权信息，开通周报特权，可查看")) {
                            //点击周报invip弹窗
                            clcickZhoubao()
                        } else {
                            val intent = Intent(this@SpiritPageReportActivity, SpiritPageReportDetailActivity::class.java)
                            intent.putExtra("title", typeName)
                            intent.putExtra("type", type)
                            startActivity(intent)
                        }
                    }
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.rcv_spiritreportpage_list).run {
                layoutManager = linearLayoutManager
                adapter = spiritPageReportAdapter
            }

        }
        observed(mViewModel.userInfo) {
            // Kept for the tap check and refreshed after each successful purchase through
            // getUserInfo_2.
            vipInfo = it
        }
        mViewModel.getUserInfo_2()
    }
    var vipInfo :UserInfo?=null
    override fun initViews() {
        val unicodeValue = "1F601"
        // Parses the hex text as a code point. toChars returns two chars for values above 0xFFFF,
        // and building the String from the array keeps them together.
        val codePoint: Int = Integer.parseInt(unicodeValue, 16)
        val emojiChars = Character.toChars(codePoint)
        var emojiString = String(emojiChars) // 将Emoji字符转为字符串
        findViewById<TextView>(R.id.tv_spiritreportpage_title).setText("注意哦，下面的5,7,8,9为收费项哦"+emojiString)
    }
    fun clcickZhoubao() {
        // The dialog reports the chosen plan as a string. Only the two matched values start a
        // purchase, and any other value does nothing.
        openZhouBaoPrivilegeDialog = OpenZhouBaoPrivilegeDialog(context) { type ->
            when (type) {
                "ZHOU_BAO_ONCE" -> {
                    buyVipOnce("1")
                }
                "ZHOU_BAO_ON_MONTH" -> {
                    buyVipPerMonth("1", "1")
                }
            }
        }
        openZhouBaoPrivilegeDialog!!.showDialogWithBottom()

    }

    /**
     * Asks for confirmation before calling the monthly purchase. Unlike buyVipOnce it records no
     * timestamp, so access afterwards depends on the refreshed VIP status in vipInfo.
     */
    private fun buyVipPerMonth(value: String, type: String) {
        var mCommonOkWithCancelDialog = CommonOkWithCancelDialog(context)
        mCommonOkWithCancelDialog.setTitle("提示")
        mCommonOkWithCancelDialog.setContent("您确定要购买特权?")
        mCommonOkWithCancelDialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        mCommonOkWithCancelDialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            mViewModel.showLoading()
            mViewModel.buyVipPerMonth(value, type) {
                showMsg("开通成功")
                // Lets the calling screen see that a purchase succeeded.
                setResult(Activity.RESULT_OK)
                mViewModel.getUserInfo_2()
                openZhouBaoPrivilegeDialog?.dismiss()
            }
        }
        mCommonOkWithCancelDialog.showDialogCentre()
    }
    private fun buyVipOnce(value: String) {

        var mCommonOkWithCancelDialog = CommonOkWithCancelDialog(context)
        mCommonOkWithCancelDialog.setTitle("提示")
        mCommonOkWithCancelDialog.setContent("您确定要购买特权?")
        mCommonOkWithCancelDialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        mCommonOkWithCancelDialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            mViewModel.showLoading()
            mViewModel.buyVipOnce(value) {
                // Saving now as the last one-time purchase makes the tap check open details for
                // the next day or so.
                SPUtils.getInstance().put("ZHOUBAO_SUCCESS_DATE", System.currentTimeMillis())
                showMsg("开通成功")
                setResult(Activity.RESULT_OK)
                mViewModel.getUserInfo_2()
                openZhouBaoPrivilegeDialog?.dismiss()
            }
        }
        mCommonOkWithCancelDialog.showDialogCentre()

    }
    override fun isOpenToolbar(): Boolean = true


}
