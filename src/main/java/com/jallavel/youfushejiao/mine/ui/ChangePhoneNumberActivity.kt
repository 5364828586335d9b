/*
 * Drives the first step of changing a phone number: it loads the current user, shows a masked copy
 * of their number, requests an SMS code for that number, and, once at least four code characters
 * are typed, passes the old number and code to ChangePhoneNumberSecondActivity. State lives in
 * three fields: phoneNumer comes from the ViewModel's userInfo LiveData, isGetverificationCode
 * flips when a code is requested, and verificationCode follows the code view's text. doNext checks
 * them in that order before moving on, and a returning screen's result code of 500 closes this one
 * too.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.weight.VerificationCodeTimer
import com.jallavel.youfushejiao.mine.weight.VerificationCodeView
import kotlinx.android.synthetic.main.activity_change_phone_number.*

class ChangePhoneNumberActivity : BaseActivity<ChangePhoneNumberModule>() {

    // Filled only by the userInfo observer, so it stays empty until getUserInfoById succeeds, and
    // both buttons just show a message until then.
    private var phoneNumer: String? = ""
    private var isGetverificationCode: Boolean = false
    private var verificationCode: String? = ""
    // Lazy so the TextView is read only after the layout has been set; the timer covers 60000 ms
    // in 1000 ms ticks.
    private val timer: VerificationCodeTimer by lazy {
        VerificationCodeTimer(60000, 1000, tv_get_verification_code)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_change_phone_number
    }

    override fun initViews() {
        setNoClickListener(
            tv_get_verification_code,
            img_toolbar_back_change_phone_number,
            tv_change_phone_number_commit

        ) {
            when (it.id) {
                R.id.tv_get_verification_code          -> {
                    sendSmsCode()
                }
                R.id.img_toolbar_back_change_phone_number -> {
                    onBackPressed()

                }
                R.id.tv_change_phone_number_commit -> {
                    doNext()
                }
            }
        }
        verificationcodeview.setOnCodeFinishListener(object :
            VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String?) {
                // Keeps the latest partial text, so doNext sees whatever is typed so far, not only
                // a completed code.
                verificationCode = content
            }

            override fun onComplete(view: View?, content: String?) {

            }

        })

    }

    override fun initData() {
        // Registered before the request below so the fetched user reaches this observer.
        observed(getMViewModel().userInfo) {
            phoneNumer = it?.phoneNum
            val textView = findViewById<TextView>(R.id.tv_now_phone_number)
            textView.text = getFiltPhoneNum(phoneNumer)
        }
        getMViewModel().getUserInfoById()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not compared, so any returning screen that reports 500 also finishes this
        // one.
        if (resultCode == 500) {
            finish()
        }
    }

    private fun doNext() {

        if (phoneNumer.isNullOrEmpty()) {
            "请输入手机号".showMsg()
            return
        }
        if (!isGetverificationCode) {
            "请获取验证码".showMsg()

            return

        }
        // Requires at least four characters; longer input passes this check unchanged.
        if (verificationCode.isNullOrEmpty() || verificationCode!!.length < 4) {
            "请输入完整的的验证码".showMsg()

            return

        }
        var intent = Intent(this, ChangePhoneNumberSecondActivity::class.java)
        intent.putExtra("CHANGE_PHONE_NUM_OLD_PHONE_NUM", phoneNumer)
        intent.putExtra("CHANGE_PHONE_NUM_OLD_VERIFICATION_CODE", verificationCode)
        startActivityForResult(intent, 100)
    }

    // Masks the 4th to 7th characters of the phone number with "*"
    private fun getFiltPhoneNum(phoneNum: String?): CharSequence {
        val stringBuffer = StringBuffer()
        stringBuffer.append("现手机号")
        // Example: "13812345678" yields the prefix followed by "138****5678"; a null number yields
        // the prefix alone.
        var index = 0
        phoneNum?.let {
            it.toCharArray().forEach { char ->
                when (index) {
                    3, 4, 5, 6 -> {
                        stringBuffer.append("*")
                    }
                    else       -> {
                        stringBuffer.append(char)
                    }
                }
                index++
            }
        }
        return stringBuffer.toString()
    }

    private fun sendSmsCode() {
        //获取验证码
        if (phoneNumer.isNullOrEmpty()) {
            "请输入手机号".showMsg()
            return
        }
        timer.start()
        getMViewModel().sendSmsCode(phoneNumer!!)
        // Set as soon as the request is issued, whatever the server replies; the countdown also
        // starts before the call.
        isGetverificationCode = true

    }
}
