/*
 * Binds a new phone number after SMS verification. The get-code button checks the number, starts
 * the countdown on that button, asks the view model to send a code and records that one was
 * requested. The code view copies each text change into newVerificationCode. Submitting checks the
 * number again and requires the request flag and at least four code characters. It then calls
 * changePhoneNumber, and that call's success handler closes the screen with result code 500.
 */
package com.jallavel.youfushejiao.mine.ui

import android.view.View
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.isPhoneNumber
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.weight.VerificationCodeTimer
import com.jallavel.youfushejiao.mine.weight.VerificationCodeView
import kotlinx.android.synthetic.main.activity_bind_phone_number.*

/**
 * 绑定手机号码
 */
class BindPhoneNumberActivity : BaseActivity<BindPhoneNumberModule>() {

    // Built on first access, tied to the get-code text view; onDestroy cancels it.
    private val timer: VerificationCodeTimer by lazy {
        VerificationCodeTimer(
            60000,
            1000,
            tv_get_verification_code_new
        )
    }
    // Set to true once a send request is issued and never set back, so it shows only that a code
    // was requested at some point on this screen.
    private var isGetverificationCode = false
    // Holds the code view's latest text from onTextChange; onComplete does nothing, so partial
    // input is stored too.
    private var newVerificationCode: String? = ""

    override fun getLayoutID(): Int = R.layout.activity_bind_phone_number

    override fun initViews() {
        setNoClickListener(
            img_toolbar_back_change_phone_number_second,
            tv_get_verification_code_new,
            tv_change_phone_number_second_commit
        ) {
            when (it.id) {
                R.id.img_toolbar_back_change_phone_number_second -> {
                    onBackPressed()
                }
                R.id.tv_get_verification_code_new -> {
                    sendSmsCode()
                }
                R.id.tv_change_phone_number_second_commit -> {
                    commitChangePhoneNumber()
                }
            }
        }

        verificationcodeview_new.setOnCodeFinishListener(object :
            VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {

            }

            override fun onTextChange(view: View?, content: String?) {
                newVerificationCode = content
            }
        })
    }

    private fun commitChangePhoneNumber() {
        val newPhoneNumber = et_new_phone_number.text.toString()
        if (newPhoneNumber.isEmpty()) {
            "请输入手机号".showMsg()
            return
        }
        if (!newPhoneNumber.isPhoneNumber()) {
            "请输入正确的手机号".showMsg()
            return
        }
        if (!isGetverificationCode) {
            "请获取验证码".showMsg()
            return
        }
        // Example: "123" fails this check and "1234" passes; longer input is passed on unchanged.
        if (newVerificationCode.isNullOrEmpty() || newVerificationCode!!.length < 4) {
            "请输入完整的的验证码".showMsg()
            return
        }
        mViewModel.changePhoneNumber(newPhoneNumber, newVerificationCode!!, ::changeNumberSuccess)

    }

    private fun changeNumberSuccess() {
        // Sets result code 500 with no data intent, then closes.
        setResult(500)
        finish()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Cancelling here stops the countdown when the screen is destroyed.
        timer.cancel()
        super.onDestroy()
    }

    private fun sendSmsCode() {
        val newPhoneNumber = et_new_phone_number.text.toString()
        if (newPhoneNumber.isEmpty()) {
            "请输入手机号".showMsg()
            return
        }
        if (!newPhoneNumber.isPhoneNumber()) {
            "请输入正确的手机号".showMsg()
            return
        }
        // The countdown starts before the request is sent, and the flag is set right after the
        // request is issued, without waiting for its result.
        timer.start()
        mViewModel.sendSmsCode(newPhoneNumber)
        isGetverificationCode = true
    }
}
