/*
 * Edits the user's friend-making preferences as a form of text views, one per criterion, plus a
 * remarks box. On start, initData subscribes to the view model's userIntentionInfo before asking
 * it to load, and each value it delivers is written into the views by contentUserInfo. Tapping a
 * row opens a bottom dialog whose callback writes the chosen text straight into that row's view,
 * so the views are the only store of the current choices. Submitting reads every view into a
 * UserInfoIntentionParam and sends it through the view model. The toolbar's right action resets
 * the stored preferences instead, and both paths close the screen on success.
 */
package com.jallavel.youfushejiao.mine.ui

import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.dialog.AreaSelectDialog
import com.jallavel.common.dialog.IndustrySpinnerDialog
import com.jallavel.common.dialog.SpinnerDialog
import com.jallavel.common.dialog.TwoSelectSpinnerDialog
import com.jallavel.common.model.UserIntentionInfo
import com.blankj.utilcode.util.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.param.UserInfoIntentionParam

@Route(path = "/ui/makeFriendIntentionActivity")
class MakeFriendIntentionActivity : BaseViewModelActivity<MakeFriendIntentionViewModel>() {

    /**
     * Option lists for the picker dialogs, filled once in init when the activity object is built;
     * each list whose name ends in 2 is used as the upper bound of a range and starts one step
     * above its partner ending in 1.
     */
    val heighList1 = ArrayList<String>()
    val heighList2 = ArrayList<String>()
    val weightList1 = ArrayList<String>()
    val weightList2 = ArrayList<String>()
    val sexList = ArrayList<String>()
    val diplomaList = ArrayList<String>()
    val carList = ArrayList<String>()
    val houseList = ArrayList<String>()
    val shouruList1 = ArrayList<String>()
    val shouruList2 = ArrayList<String>()

    init {
        // Yields 101 entries from "100cm" to "200cm"; the second height list starts at 101, so it
        // holds 100 entries, and both end at 200.
        for (i in 100..200) {
            heighList1.add(i.toString() + "cm")
        }
        for (i in 101..200) {
            heighList2.add(i.toString() + "cm")
        }
        // Weights span 40 to 150 (111 entries) for the lower list and 41 to 150 (110 entries) for
        // the upper.
        for (i in 40..150) {
            weightList1.add(i.toString() + "kg")
        }
        for (i in 41..150) {
            weightList2.add(i.toString() + "kg")
        }
        sexList.add("不限")
        sexList.add("男")
        sexList.add("女")
        diplomaList.add("不限")
        diplomaList.add("大专")
        diplomaList.add("本科")
        diplomaList.add("硕士")
        diplomaList.add("博士")

        // Car and house counts both run 1 to 5 and, unlike the sex and diploma lists above, have
        // no "不限" entry.
        for (i in 1..5) {
            carList.add(i.toString() + "辆")
        }
        for (i in 1..5) {
            houseList.add(i.toString() + "套")
        }
        // Income runs from "1k" to "500k" (500 entries) for the lower list and from "2k" to "500k"
        // (499 entries) for the upper.
        for (i in 1..500) {
            shouruList1.add(i.toString() + "k")
        }
        for (i in 2..500) {
            shouruList2.add(i.toString() + "k")
        }
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_make_friend_intention
    }

    override fun initToolBar() {
        setToolBarTitle("交友意向")
        // The reset callback runs only after the view model reports success; it closes the screen
        // rather than clearing the fields, so the form is not redrawn here.
        setRightNaTitle("重置") {
                mViewModel.resetUserIntentionInfoById {
                    showMsg("重置成功")
                    finish()
                }
        }
    }

    override fun initData() {
        // The observer is registered before the load request, so the loaded value reaches
        // contentUserInfo even if the view model posts it at once.
        observed(mViewModel.userIntentionInfo){
            contentUserInfo(it)
        }
        mViewModel.getUserIntentionInfoById()
    }

    override fun initViews() {
        val rlSex = findViewById<RelativeLayout>(R.id.rl_intention_xingbie)
        val rlHeigh = findViewById<RelativeLayout>(R.id.rl_intention_shengao)
        val rlWeigh = findViewById<RelativeLayout>(R.id.rl_intention_tizhong)
        val rlHomeland = findViewById<RelativeLayout>(R.id.rl_intention_jiaxiang)
        val rlAbode = findViewById<RelativeLayout>(R.id.rl_intention_zhuzhi)
        val rlJob = findViewById<RelativeLayout>(R.id.rl_intention_gongzuo)
        val rlEdu = findViewById<RelativeLayout>(R.id.rl_intention_xueli)
        val rlCar = findViewById<RelativeLayout>(R.id.rl_intention_chechan)
        val rlHouse = findViewById<RelativeLayout>(R.id.rl_intention_fangchan)
        val rlEarning = findViewById<RelativeLayout>(R.id.rl_intention_shouru)
        val tvSubmit = findViewById<TextView>(R.id.tv_click_commit_makefriend_intention)

        // One listener serves all eleven views and dispatches on the tapped view's id; each
        // picker's callback overwrites the matching TextView, which updateUserIntentionInfo later
        // reads back.
        setNoClickListener(rlSex,rlHeigh,rlWeigh,rlHomeland,rlAbode,rlJob,rlEdu,rlCar,rlHouse,rlEarning,tvSubmit) {
            when (it.id) {
                rlSex.id -> {
                    SpinnerDialog(context,sexList){
                        findViewById<TextView>(R.id.tv_intention_xingbie).text = it
                    }.showDialogWithBottom()
                }
                rlHeigh.id -> {
                    // The last argument equals the final entry of both height lists, 200, just as
                    // the weight picker passes 150 and the income picker 500 below.
                    TwoSelectSpinnerDialog(context,heighList1,heighList2,200){
                        findViewById<TextView>(R.id.tv_intention_shengao).text = it
                    }.showDialogWithBottom()
                }
                rlWeigh.id -> {
                    TwoSelectSpinnerDialog(context,weightList1,weightList2,150){
                        findViewById<TextView>(R.id.tv_intention_tizhong).text = it
                    }.showDialogWithBottom()
                }
                // Hometown and residence share one area dialog; the integer chooses which field
                // showAreaSelectDialog fills.
                rlHomeland.id -> {
                    showAreaSelectDialog(2)
                }
                rlAbode.id -> {
                    showAreaSelectDialog(1)
                }
                rlJob.id -> {
                    IndustrySpinnerDialog(context){
                        findViewById<TextView>(R.id.tv_intention_gongzuo).text = it
                    }.showDialogWithBottom()
                }
                rlEdu.id -> {
                    SpinnerDialog(context,diplomaList){
                        findViewById<TextView>(R.id.tv_intention_xueli).text = it
                    }.showDialogWithBottom()
                }
                rlCar.id -> {
                    SpinnerDialog(context,carList){
                        findViewById<TextView>(R.id.tv_intention_chechan).text = it
                    }.showDialogWithBottom()
                }
                rlHouse.id -> {
                    SpinnerDialog(context,houseList){
                        findViewById<TextView>(R.id.tv_intention_fangchan).text = it
                    }.showDialogWithBottom()
                }
                rlEarning.id -> {
                    TwoSelectSpinnerDialog(context,shouruList1,shouruList2,500){
                        findViewById<TextView>(R.id.tv_intention_shouru).text = it
                    }.showDialogWithBottom()
                }
                tvSubmit.id -> {
                    updateUserIntentionInfo()
                }
            }
        }
    }

    /**
     * Builds the request only from the current text of the form views, so whatever a picker wrote
     * or contentUserInfo loaded is sent unchanged, including empty strings for fields never
     * touched.
     */
    fun updateUserIntentionInfo(){
        val tvSexStr = findViewById<TextView>(R.id.tv_intention_xingbie).text.toString()
        val tvHeighStr = findViewById<TextView>(R.id.tv_intention_shengao).text.toString()
        val tvWeighStr = findViewById<TextView>(R.id.tv_intention_tizhong).text.toString()
        val tvHomeStr = findViewById<TextView>(R.id.tv_intention_jiaxiang).text.toString()
        val tvAbodeStr = findViewById<TextView>(R.id.tv_intention_zhuzhi).text.toString()
        val tvJobStr = findViewById<TextView>(R.id.tv_intention_gongzuo).text.toString()
        val tvEduStr = findViewById<TextView>(R.id.tv_intention_xueli).text.toString()
        val tvCarStr = findViewById<TextView>(R.id.tv_intention_chechan).text.toString()
        val tvHouseStr = findViewById<TextView>(R.id.tv_intention_fangchan).text.toString()
        val tvEarningStr = findViewById<TextView>(R.id.tv_intention_shouru).text.toString()
        val etRemarkStr = findViewById<EditText>(R.id.et_intention_beizhu).text.toString()

        // Submission is refused only when every field is empty; a single filled field, for example
        // only the remark, is enough to pass.
        if (tvSexStr.isEmpty() &&
            tvHeighStr.isEmpty() &&
            tvWeighStr.isEmpty() &&
            tvHomeStr.isEmpty() &&
            tvAbodeStr.isEmpty() &&
            tvJobStr.isEmpty() &&
            tvEduStr.isEmpty() &&
            tvCarStr.isEmpty() &&
            tvHouseStr.isEmpty() &&
            tvEarningStr.isEmpty() &&
            etRemarkStr.isEmpty()) {
            ToastUtils.showShort("请至少上传一项")
            return
        }

        // The fields are read from the views again here rather than taken from the strings above;
        // the values match because nothing changes the views in between.
        val uiipuInfo = UserInfoIntentionParam().apply {
            // Requires a userId in UserExt; if it is null, the non-null assertion throws before
            // any request is made.
            userId = UserExt.INSTANCE.userId!!
            gender = findViewById<TextView>(R.id.tv_intention_xingbie).text.toString()
            height = findViewById<TextView>(R.id.tv_intention_shengao).text.toString()
            weight = findViewById<TextView>(R.id.tv_intention_tizhong).text.toString()
            homeTown = findViewById<TextView>(R.id.tv_intention_jiaxiang).text.toString()
            region = findViewById<TextView>(R.id.tv_intention_zhuzhi).text.toString()
            job = findViewById<TextView>(R.id.tv_intention_gongzuo).text.toString()
            diploma = findViewById<TextView>(R.id.tv_intention_xueli).text.toString()
            certificates = findViewById<TextView>(R.id.tv_intention_chechan).text.toString()
            property = findViewById<TextView>(R.id.tv_intention_fangchan).text.toString()
            income = findViewById<TextView>(R.id.tv_intention_shouru).text.toString()
            remark = findViewById<EditText>(R.id.et_intention_beizhu).text.toString()
        }
        // The loading indicator is shown before the request; the success callback shows a message
        // and closes the activity.
        mViewModel.showLoading()
        mViewModel.updateUserIntentionInfo(uiipuInfo){
            showMsg("保存成功")
            finish()
        }
    }

    // type 1 fills the residence field, type 2 the hometown field
    fun showAreaSelectDialog(type:Int) {
        AreaSelectDialog(context = context, callBack = {
            run {
                // Any type other than 1 or 2 leaves both fields unchanged, so the selection is
                // discarded.
                when (type) {
                    1 -> findViewById<TextView>(R.id.tv_intention_zhuzhi).text = it
                    2 -> findViewById<TextView>(R.id.tv_intention_jiaxiang).text = it
                }
            }
        }).showDialogWithBottom()

    }

    /**
     * A null argument clears every field, because each safe call yields null, which sets empty
     * text on the TextViews and on the EditText.
     */
    private fun contentUserInfo(userIntentionInfo: UserIntentionInfo?){
        findViewById<TextView>(R.id.tv_intention_xingbie).text = userIntentionInfo?.gender
        findViewById<TextView>(R.id.tv_intention_shengao).text = userIntentionInfo?.height
        findViewById<TextView>(R.id.tv_intention_tizhong).text = userIntentionInfo?.weight
        findViewById<TextView>(R.id.tv_intention_jiaxiang).text = userIntentionInfo?.homeTown
        findViewById<TextView>(R.id.tv_intention_zhuzhi).text = userIntentionInfo?.region
        findViewById<TextView>(R.id.tv_intention_gongzuo).text = userIntentionInfo?.job
        findViewById<TextView>(R.id.tv_intention_xueli).text = userIntentionInfo?.diploma
        findViewById<TextView>(R.id.tv_intention_chechan).text = userIntentionInfo?.certificates
        findViewById<TextView>(R.id.tv_intention_fangchan).text = userIntentionInfo?.property
        findViewById<TextView>(R.id.tv_intention_shouru).text = userIntentionInfo?.income
        // The remark box is an EditText, so it is filled with setText instead of the text property
        // used for the other rows.
        findViewById<EditText>(R.id.et_intention_beizhu).setText(userIntentionInfo?.remark)
    }

}
