/*
 * Lets a user reset the account password by phone. The screen checks the input itself and passes
 * valid requests to PhoneRetrieveViewModel. The send-code button checks the phone field, starts
 * the countdown timer and asks the view model to request an SMS code. The confirm button checks
 * the phone, the code and both password fields in a fixed order, shows loading and submits. The
 * view model calls back only on success, and the activity then reports success and closes itself.
 */
package com.jallavel.youfushejiao.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.isPhoneNumber
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.mine.weight.VerificationCodeTimer

/**
 * 手机号密码找回
 */
class PhoneRetrieveActivity : BaseViewModelActivity<PhoneRetrieveViewModel>() {
    override fun getLayoutID() = R.layout.activity_phone_retrieve
    override fun isOpenToolbar() = false
    override fun initToolBar() {}
    /**
     * Built lazily so that findViewById runs on first use, after the layout is in place; the timer
     * is bound to the send-code text view and created with 30000 and 1000.
     */
    private val timer: VerificationCodeTimer by lazy {
        VerificationCodeTimer(
            30000,
            1000,
            findViewById(R.id.tv_send_sms_code_retrieve)
        )
    }

    override fun initViews() {
        val viewId = arrayOf<View>(
            findViewById<TextView>(R.id.tv_send_sms_code_retrieve),
            findViewById<TextView>(R.id.tv_affirm_password_retrieve)
        )
        // One listener serves both views and chooses the action by the clicked view's id; any
        // other id does nothing.
        viewId.setNoClickListener {
            when (it.id) {
                R.id.tv_affirm_password_retrieve -> commitPassWord()
                R.id.tv_send_sms_code_retrieve -> sendSmsCode()
            }
        }
    }

    override fun setStartsBar() {
        ImmersionBar.with(this).apply {
            this.transparentBar()
            this.statusBarDarkFont(true) /*状态栏字体是深色，不写默认为亮色*/
            navigationBarDarkIcon(true)
            init()
        }
    }

    override fun initData() {}

    //发送验证码
    private fun sendSmsCode() {
        val phone = findViewById<EditText>(R.id.edit_retrieve_phone).text.toString()
        // The empty check comes first, so an empty field gets its own message and never reaches
        // the format check.
        when {
            phone.isEmpty() -> showMsg("请输入手机号")
            !phone.isPhoneNumber() -> showMsg("请输入合法的手机号")
            else -> {
                // The timer starts as soon as the phone passes validation, before the request is
                // sent and whatever its outcome.
                timer.start()
                mViewModel.sendSmsCode(phone)
            }
        }
    }

    //提交修改密码
    private fun commitPassWord() {
        val phone = findViewById<EditText>(R.id.edit_retrieve_phone).text.toString()
        val smsCode = findViewById<EditText>(R.id.edit_retrieve_sms_code).text.toString()
        val passWord = findViewById<EditText>(R.id.edit_retrieve_password).text.toString()
        val passWordAffirm =
            findViewById<EditText>(R.id.edit_retrieve_password_affirm).text.toString()
        // Checks run top to bottom and only the first failing one shows a message; the passwords
        // are compared exactly, so case and spaces count.
        when {
            phone.isEmpty() -> showMsg("请输入手机号")
            !phone.isPhoneNumber() -> showMsg("请输入正确的手机号")
            smsCode.isEmpty() -> showMsg("请输入验证码")
            passWord.isEmpty() -> showMsg("请输入密码")
            passWordAffirm.isEmpty() -> showMsg("请输入确认密码")
            passWord != passWordAffirm -> showMsg("2次输入的密码不一致")
            else -> {
                // Loading is shown here and dismissed by the view model when the response arrives;
                // the lambda runs only on a successful reset, so finish() closes the screen only
                // then.
                mViewModel.showLoading()
                mViewModel.commitPassWord(phone, smsCode, passWord) {
                    showMsg("修改成功")
                    finish()
                }
            }
        }
    }
}
