/*
 * Shows and edits a user's search filters. It loads the saved SearchInfo through
 * SearchCriteriaModule and sends it back on commit. initData requests the saved criteria and user
 * info and tracks the seek bar. initViews observes searchInfo and fills every widget through
 * contentInfo. Picker dialogs write their choice straight into TextViews, and commitSearchCriteria
 * reads those texts back into the same SearchInfo object, so a commit does nothing until that
 * object has arrived. The VIP panel opens a purchase flow that refreshes user info after it
 * succeeds.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.AgeRegionDialog
import com.jallavel.common.dialog.AreaSelectDialog
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.dialog.IndustrySpinnerDialog
import com.jallavel.common.dialog.OpenJzssPrivilegeDialog
import com.jallavel.common.dialog.SpinnerDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isPreciseSearchTimeVip
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.SearchInfo

@Route(path = "/mine/searchCriteriaActivity")
class SearchCriteriaActivity : BaseActivity<SearchCriteriaModule>() {
    /**
     * Set by the searchInfo observer. commitSearchCriteria edits this object in place and sends
     * it, so while it is null a commit is skipped.
     */
    private var searchInfo: SearchInfo? = null
    val sexList = arrayListOf("男", "女", "不限")
    /**
     * Builds the labels "18岁" to "100岁", 83 entries in all, which are offered to AgeRegionDialog.
     */
    val ageList = arrayListOf<String>().apply {
        for (item in 18..100) {
            add("$item" + "岁")
        }
    }
    val diplomaList = arrayListOf("不限", "大专", "本科", "硕士", "博士")
    private var vipInfo: UserInfo? = null
    /**
     * Last progress reported by the seek bar listener and sent as dis. It stays 0 until the
     * listener fires.
     */
    private var mProgress: Int? = 0;
    /**
     * Holds the region picked in the area dialog. It is kept apart from the address TextView
     * because that view also shows the distance label, so a commit copies region only when a
     * choice was made.
     */
    private var mRegion: String? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_search_criteria
    }

    override fun initData() {
        // The saved criteria arrive later through the searchInfo observer registered in initViews.
        getMViewModel().getUserSearch()

        // cons_vip_search offers the purchase, so it is hidden when the user passes
        // isPreciseSearchTimeVip and shown otherwise. This runs again after buyVipPerMonth
        // refreshes the user info.
        observed(getMViewModel().userInfo, {
            vipInfo = it
            findViewById<ConstraintLayout>(R.id.cons_vip_search).visibility = if (vipInfo!!.isPreciseSearchTimeVip()) View.GONE else View.VISIBLE
        })
        getMViewModel().getUserInfo_2()

        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every change is stored, whether it comes from a drag or from code, so dis
                // follows the bar's position.
                mProgress = progress
                // 101 stands for "beyond 100 km"
                if (progress == 101) {
                    findViewById<TextView>(R.id.tv_search_criteria_address).text = ">100km"
                } else {
                    // For example, progress 35 shows "35km".
                    findViewById<TextView>(R.id.tv_search_criteria_address).text = "${progress}km"
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    override fun initViews() {

        // Each emission refills every widget from the saved criteria.
        observed(getMViewModel().searchInfo, {
            searchInfo = it
            contentInfo(searchInfo)
        })
        setNoClickListener(arrayOf(findViewById(R.id.img_toolbar_back_search_criteria),
                findViewById(R.id.fy_search_criteria_age),
                findViewById(R.id.fy_search_criteria_sex),
                findViewById(R.id.fy_search_criteria_address),
                findViewById(R.id.fy_search_criteria_home),
                findViewById(R.id.fy_search_criteria_education),
                findViewById(R.id.fy_search_criteria_industry),
                findViewById(R.id.img_commit_search_criteria),
                findViewById(R.id.cons_vip_search),
                findViewById(R.id.tv_reset_search_criteria)), {
            // The pickers only change the displayed text. Nothing is saved until
            // img_commit_search_criteria is pressed.
            when (it.id) {
                R.id.img_toolbar_back_search_criteria -> {
                    onBackPressed()
                }
                R.id.fy_search_criteria_age -> {
                    AgeRegionDialog(getContext(), ageList, {
                        findViewById<TextView>(R.id.tv_search_criteria_age).text = it
                    }).showDialogWithBottom()
                }
                R.id.fy_search_criteria_sex -> {
                    SpinnerDialog(getContext(), sexList, {
                        findViewById<TextView>(R.id.tv_search_criteria_sex).text = it
                    }).showDialogWithBottom()
                }
                R.id.fy_search_criteria_address -> {
                    AreaSelectDialog(getContext(), {
                        // The region text replaces the distance label in the same TextView, while
                        // mProgress keeps the distance.
                        mRegion = it
                        findViewById<TextView>(R.id.tv_search_criteria_address).text = it
                    }).showDialogWithBottom()
                }
                R.id.fy_search_criteria_home -> {
                    AreaSelectDialog(getContext(), {
                        findViewById<TextView>(R.id.tv_search_criteria_home).text = it
                    }).showDialogWithBottom()
                }
                R.id.fy_search_criteria_education -> {
                    SpinnerDialog(getContext(), diplomaList, {
                        findViewById<TextView>(R.id.tv_search_criteria_education).text = it
                    }).showDialogWithBottom()
                }
                R.id.fy_search_criteria_industry -> {
                    IndustrySpinnerDialog(getContext(), {
                        findViewById<TextView>(R.id.tv_search_criteria_industry).text = it
                    }).showDialogWithBottom()
                }
                R.id.img_commit_search_criteria -> {
                    commitSearchCriteria()
                }
                R.id.cons_vip_search -> {
                    clickJzss()
                }
                R.id.tv_reset_search_criteria -> {
                    resetSearchCriteria()
                }
            }
        })
    }

    fun resetSearchCriteria() {
        // Sends a fresh SearchInfo as the new criteria instead of clearing the widgets, then
        // closes the screen once the call succeeds.
        getMViewModel().commitSearchCriteria(SearchInfo(), {
            "重置成功".showMsg()
            finish()
        })
    }

    fun commitSearchCriteria() {
        val minAge = findViewById<TextView>(R.id.tv_search_criteria_age).text.toString()
        val sex = findViewById<TextView>(R.id.tv_search_criteria_sex).text.toString()
        val address = findViewById<TextView>(R.id.tv_search_criteria_address).text.toString()
        val industry = findViewById<TextView>(R.id.tv_search_criteria_industry).text.toString()
        val home = findViewById<TextView>(R.id.tv_search_criteria_home).text.toString()
        val education = findViewById<TextView>(R.id.tv_search_criteria_education).text.toString()
        searchInfo?.run {
            if (minAge.isNotEmpty()) {
                // Parses the label back into numbers. For example, "20岁-30岁" loses its 岁 suffixes
                // and splits on "-" into agemini 20 and agemax 30.
                val ageList = minAge.replace("岁", "").split("-")
                agemini = ageList[0].toInt()
                agemax = ageList[1].toInt()
            }
            // Each checkbox is stored as 1 when checked and 0 when not.
            certiFicateAuth = if (findViewById<CheckBox>(R.id.rbt_search_criteria_has_car).isChecked) 1 else 0
            diploma = education
            // Any text other than 男 or 女, such as 不限 or an empty label, maps to 0.
            gender = when (sex) {
                "男" -> 1
                "女" -> 2
                else -> 0
            }
            homeTown = home
            this.industry = industry
            // Keeps the region already saved when no area was picked on this screen.
            mRegion?.let { region = it }
            Log.i("LogUtil", "this.mProgress!!:${this@SearchCriteriaActivity.mProgress!!}")
            // The distance comes from mProgress, not from the label, so region text shown in that
            // label does not affect dis.
            dis = this@SearchCriteriaActivity.mProgress!!
            propertyAuth = if (findViewById<CheckBox>(R.id.rbt_search_criteria_has_house).isChecked) 1 else 0
            this@SearchCriteriaActivity.getMViewModel().showLoading()
            // The same searchInfo instance, now edited, is the payload. The success callback runs
            // before the screen closes.
            this@SearchCriteriaActivity.getMViewModel().commitSearchCriteria(this, {
                "提交成功".showMsg()
                Log.i("LogUtil", "LogUtil:postonMessageEvent")

                // Shared preference flags for other screens: resetSearch is set to true, and
                // palSearch and approvalSearch to false. They are written only after a successful
                // submit.
                SPUtil.setSharedBooleanData("resetSearch", true)
                SPUtil.setSharedBooleanData("palSearch", false)
                SPUtil.setSharedBooleanData("approvalSearch", false)
                finish()
            })
        }
    }

    private fun contentInfo(searchInfo: SearchInfo?) {

        // The age is shown only when both bounds exist. For example, 20 and 30 give "20岁-30岁", the
        // format that commitSearchCriteria parses.
        if (searchInfo?.agemini != null && searchInfo.agemax != null) {
            findViewById<TextView>(R.id.tv_search_criteria_age).text = "${searchInfo.agemini?.toString()}岁-${searchInfo.agemax?.toString()}岁"
        }
        val gender = searchInfo?.gender
        // A gender of 0 or any other value leaves the sex label unchanged.
        if (gender != null && gender == 1) {
            findViewById<TextView>(R.id.tv_search_criteria_sex).text = "男"
        } else if (gender != null && gender == 2) {
            findViewById<TextView>(R.id.tv_search_criteria_sex).text = "女"
        }
        val seekBar:SeekBar = findViewById(R.id.seekbar);
        // The bar is moved first, then the label is written directly using the same format as the
        // listener. For example, 101 shows ">100km" and 50 shows "50km".
        seekBar.progress=searchInfo!!.dis;
        findViewById<TextView>(R.id.tv_search_criteria_address).text = if (searchInfo.dis == 101) ">100km" else searchInfo.dis.toString()+"km";
        findViewById<TextView>(R.id.tv_search_criteria_home).text = searchInfo.homeTown
        findViewById<TextView>(R.id.tv_search_criteria_industry).text = searchInfo.industry
        findViewById<TextView>(R.id.tv_search_criteria_education).text = searchInfo.diploma
        findViewById<CheckBox>(R.id.rbt_search_criteria_has_car).isChecked = searchInfo.certiFicateAuth != 0
        findViewById<CheckBox>(R.id.rbt_search_criteria_has_house).isChecked = searchInfo.propertyAuth != 0
    }

    /**
     * Kept so a successful purchase in buyVipPerMonth can close the plan dialog.
     */
    var openJZSSPrivilegeDialog: BaseDialog? = null
    fun clickJzss() {
        openJZSSPrivilegeDialog = OpenJzssPrivilegeDialog(getContext(), {
            // Maps the plan keys to the month counts "1", "6" and "3", always paired with type
            // "2". Any other key does nothing.
            when (it) {
                "JZSS_ONE_MONTH" -> buyVipPerMonth("1", "2")
                "JZSS_SIX_MONTH" -> buyVipPerMonth("6", "2")
                "JZSS_THREE_MONTH" -> buyVipPerMonth("3", "2")
            }
        })
        openJZSSPrivilegeDialog!!.showDialogWithBottom()
    }

    private fun buyVipPerMonth(amount: String, type: String) {
        // A purchase needs confirmation first. Cancel only dismisses this dialog and leaves the
        // plan dialog open.
        val dialog = CommonOkWithCancelDialog(getContext())
        dialog.setTitle("提示")
        dialog.setContent("您确定要购买特权?")
        dialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        dialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            getMViewModel().showLoading()
            // On success, the user info is refreshed, which reruns the observer in initData and
            // can hide the VIP panel. RESULT_OK is also set for the caller, and the plan dialog is
            // closed.
            getMViewModel().buyVipPerMonth(amount, type) {
                "开通成功".showMsg()
                getMViewModel().getUserInfo_2()
                setResult(Activity.RESULT_OK)
                openJZSSPrivilegeDialog?.dismiss()
            }
        }
        dialog.showDialogCentre()
    }

}
