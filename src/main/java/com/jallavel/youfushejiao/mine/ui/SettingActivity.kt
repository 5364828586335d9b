/*
 * Runs the settings screen. It asks SettingModule for the current user on start and keeps the
 * result in vipInfo. Taps on the menu rows either open other screens or go through confirmation
 * dialogs. Binding a phone number depends on whether the loaded user already has one. Logout signs
 * out of the IM service and the local user session. Account cancellation takes two confirmations
 * before SettingModule sends the request.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.ui.dialog.CancelAccountDialog
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<SettingModule>() {
    override fun getLayoutID(): Int {
        return R.layout.activity_setting
    }

    // Stays null until the userInfo LiveData delivers a value; the bind-phone branch reads it.
    var vipInfo : UserInfo? = null

    override fun initData() {
        // Only starts the request; the user arrives later through the userInfo observer below.
        mViewModel.getUserInfoById()

        observed(mViewModel.userInfo){
            vipInfo = it
        }
    }

    override fun initViews() {
        // Every row shares one no-click listener, which dispatches on the view id in the when
        // below.
        val views = arrayOf<View>(fy_search_criteria_cancel,
                toolbar_geek_demand,
                fy_search_bindphone_number,
                fy_search_criteria_feed_back,
                fy_search_criteria_about_youfu,
                fy_search_criteria_change_password,
                fy_search_criteria_my_phone_number,
                fy_search_criteria_log_out,
                fy_search_criteria_instructions)
        setNoClickListener(*views){ view ->
            when (view.id) {
                R.id.toolbar_geek_demand -> onBackPressed()
                R.id.fy_search_criteria_feed_back -> startActivity(Intent(this, FeedBackActivity::class.java))
                R.id.fy_search_criteria_instructions -> startActivity(Intent(this, InstructionActivity::class.java))
                R.id.fy_search_criteria_about_youfu -> startActivity(Intent(this, AboutYoufuActivity::class.java))
                R.id.fy_search_criteria_change_password -> startActivity(Intent(this, ChangePasswordActivity::class.java))
                // A null vipInfo counts as unbound, so a tap made before the user info loads still
                // opens the bind screen.
                R.id.fy_search_bindphone_number ->//进行绑定手机号，判断是否绑定过手机号
                    if (null == vipInfo || TextUtils.isEmpty(vipInfo!!.phoneNum)) {
                        startActivity(Intent(this, BindPhoneNumberActivity::class.java))
                    } else {
                        ToastUtils.showShortToast("您已绑定过手机号，只能进行更换手机号")
                    }
                R.id.fy_search_criteria_my_phone_number -> startActivity(Intent(this, ChangePhoneNumberActivity::class.java))
                R.id.fy_search_criteria_log_out -> logout()
                // The dialog callback receives a string. Only "sure" leads on to the second
                // confirmation in sureCancel; any other value does nothing.
                R.id.fy_search_criteria_cancel ->CancelAccountDialog(context,{//取消账号
                    when(it){
                        "sure" ->{
                            sureCancel()
                        }
                    }
                }).showDialogCentre()
            }
        }
    }

    // This is the second confirmation step. OK closes the dialog and asks the view model to cancel
    // the account on the server.
    fun sureCancel(){
        CommonOkWithCancelDialog(this).apply {
            setTitle("提示")
            setContent("您确定要注销账号?")

            setMOnCommonDialogCancelClickListener {
                it.dismiss()
            }

            setMOnCommonDialogOkClickListener {
                it.dismiss()
                mViewModel.cancelcancelAccount()
            }
            showDialogCentre()
        }
    }

    fun logout(){
        CommonOkWithCancelDialog(this).apply {
            setTitle("提示")
            setContent("您确定要退出登录?")

            setMOnCommonDialogCancelClickListener {
                it.dismiss()
            }

            setMOnCommonDialogOkClickListener {
                it.dismiss()
                // The IM logout is asynchronous. UserExt.loginOut on the next line runs straight
                // away and does not wait for its callback.
                loginOutIM()
                UserExt.INSTANCE.loginOut()
            }
            showDialogCentre()
        }
    }

    /**
     * 退出im账号
     */
    private fun loginOutIM() {
        // onError is left empty, so TUIKit.unInit runs only after a successful IM logout.
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {

            }

            override fun onSuccess() {
                TUIKit.unInit()

            }
        })
    }


}
