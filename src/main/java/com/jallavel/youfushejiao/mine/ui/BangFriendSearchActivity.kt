/*
 * Collects the search criteria for a friend request through bottom-sheet pickers, checks them, and
 * sends them through the view model after the user confirms. Each picker writes its choice
 * straight into a TextView, so those labels and two checkboxes hold all of the form's state.
 * commitBangFriendSearch reads them back, stops at the first empty field, parses the age range and
 * the sex code, and builds a BangFriendParam. showCommitDialog then asks for confirmation, and its
 * OK button calls queryFriendBoom with an empty remark and closes the activity from the callback.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.dialog.AreaSelectDialog
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.dialog.IndustrySpinnerDialog
import com.jallavel.common.dialog.SpinnerDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.param.BangFriendParam

@Route(path = "/mine/bangFriendSearchActivity")
class BangFriendSearchActivity : BaseActivity<BangFriendSearchViewModel>() {
    override fun initViews() {
        // All eight views share one click handler that branches on the view id. The pickers only
        // set label text, so nothing is sent until the commit view is tapped.
        arrayOf<View>(
            findViewById<ImageView>(R.id.img_toolbar_back_bang_friend_search),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_age),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_sex),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_address),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_industry),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_home),
            findViewById<FrameLayout>(R.id.fy_bang_friend_search_education),
            findViewById<TextView>(R.id.img_commit_bang_friend_search)
        ).setNoClickListener {
            when (it.id) {
                R.id.img_toolbar_back_bang_friend_search -> {
                    onBackPressed()
                }
                R.id.fy_bang_friend_search_age -> {
                    // A new dialog is built on every tap. Its callback receives the chosen string
                    // and overwrites the label, which commitBangFriendSearch reads later.
                    SpinnerDialog(context, ageList) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_age).text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_bang_friend_search_sex -> {
                    SpinnerDialog(context, sexList) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_sex).text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_bang_friend_search_address -> {
                    AreaSelectDialog(context) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_address).text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_bang_friend_search_industry -> {
                    IndustrySpinnerDialog(context) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_industry).text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_bang_friend_search_home -> {
                    // Home town uses the same area picker as the current address but writes to its
                    // own label, so the two values stay independent.
                    AreaSelectDialog(context) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_home).text = it
                    }.showDialogWithBottom()
                }
                R.id.fy_bang_friend_search_education -> {
                    SpinnerDialog(context, diplomaList) {
                        findViewById<TextView>(R.id.tv_bang_friend_search_education).text = it
                    }.showDialogWithBottom()
                }
                R.id.img_commit_bang_friend_search -> {
                    commitBangFriendSearch()
                }
            }
        }
    }

    override fun getLayoutID() = R.layout.activity_bang_friend_search

    override fun initData() {
    }

    /**
     * These strings are parsed later: the sex text is mapped to a code and the age text is split
     * on the dash. Changing the wording here changes what is sent.
     */
    private val sexList = arrayListOf("不限", "男", "女")
    private val ageList = arrayListOf("18岁-27岁", "28岁-37岁", "38岁-50岁")
    private val diplomaList = arrayListOf("不限", "大专", "本科", "硕士", "博士")

    private fun commitBangFriendSearch() {
        val age = findViewById<TextView>(R.id.tv_bang_friend_search_age).text.toString()
        val sex = findViewById<TextView>(R.id.tv_bang_friend_search_sex).text.toString()
        val address = findViewById<TextView>(R.id.tv_bang_friend_search_address).text.toString()
        val industry = findViewById<TextView>(R.id.tv_bang_friend_search_industry).text.toString()
        val homeTown = findViewById<TextView>(R.id.tv_bang_friend_search_home).text.toString()
        val diploma = findViewById<TextView>(R.id.tv_bang_friend_search_education).text.toString()
        // Car and house ownership are sent as the strings "1" or "0", not as booleans.
        val auto =
            if (findViewById<CheckBox>(R.id.rbt_bang_friend_search_has_car).isChecked) "1" else "0"
        val house =
            if (findViewById<CheckBox>(R.id.rbt_bang_friend_search_has_house).isChecked) "1" else "0"

        // The checks run in screen order and return at the first empty label. Only one message
        // appears per tap, and no parameter is built.
        if (age.isEmpty()) {
            showMsg("请选择年龄段")
            return
        }
        if (sex.isEmpty()) {
            showMsg("请选择性别")
            return
        }
        if (address.isEmpty()) {
            showMsg("请选择现住址")
            return
        }
        if (industry.isEmpty()) {
            showMsg("请选择行业")
            return
        }
        if (homeTown.isEmpty()) {
            showMsg("请选择家乡")
            return
        }
        if (diploma.isEmpty()) {
            showMsg("请选择学历")
            return
        }

        // "18岁-27岁" -> ["18", "27"]
        val axe = age.replace("岁", "").split("-")
        // Every ageList entry contains exactly one dash, so both indices exist. A label without a
        // dash would make axe[1] throw.
        val startAge = axe[0]
        val endAge = axe[1]
        // "男" maps to "1", "女" to "2", and "不限" to "0" (any).
        val targetSex = when (sex) { "男" -> "1"; "女" -> "2"; else -> "0" }

        // The !! throws if no user id is stored, so a request is never built without one.
        val paramEntity = BangFriendParam(
            UserExt.INSTANCE.getUserId()!!,
            targetSex,
            startAge,
            endAge,
            address,
            homeTown,
            industry,
            diploma,
            auto,
            house
        )
        // Building the parameter does not send it. The request goes out only if the user presses
        // OK in the confirmation dialog.
        showCommitDialog(paramEntity)
    }

    private fun showCommitDialog(paramEntity: BangFriendParam) {
        val commitDialog = CommonOkWithCancelDialog(context)
        commitDialog.setTitle("温馨提示")
        commitDialog.setContent("发送炸友需要100金币")
        commitDialog.setMOnCommonDialogCancelClickListener { it.dismiss() }
        commitDialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            // The remark is an empty string on this path. finish() sits inside the callback, so
            // the screen closes only when the view model invokes it.
            mViewModel.queryFriendBoom(paramEntity, "") {
                finish()
            }
        }
        commitDialog.showDialogCentre()
    }

    /**
     * Starts the same request as the confirmation path, but the remark is the text typed into the
     * inflated input field when the positive button is pressed. The request is started before the
     * dialog is dismissed, and the screen again closes only from the view model's callback.
     */
    private fun showReportDialog(paramEntity: BangFriendParam) {
        val content = LayoutInflater.from(context)
            .inflate(R.layout.mine_item_input_bang_remark, null)
        val editText = content.findViewById<EditText>(R.id.et_input_remark)
        AlertDialog.Builder(this).run {
            setTitle("输入你想说的话").setView(content)
            setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
                val inputRemark = editText.text.toString()
                mViewModel.queryFriendBoom(paramEntity, inputRemark) {
                    finish()
                }
                dialog.dismiss()
            })
            setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            create()
        }.show()
    }
}
