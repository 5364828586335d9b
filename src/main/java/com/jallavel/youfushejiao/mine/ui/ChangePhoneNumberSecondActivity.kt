/*
 * Second step of changing the account phone number. It takes the old number and old code from
 * intent extras, collects a new number, and tracks the code typed into the verification view on
 * every change. It then asks the view model to send an SMS code, and later submits the old and new
 * number-code pairs together. The send step must run before commit, because it sets the flag that
 * commit checks. On success the view model calls back changeNumberSuccess, which sets result 500
 * and closes the screen.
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
import kotlinx.android.synthetic.main.activity_change_phone_number_second.*

class ChangePhoneNumberSecondActivity : BaseActivity<ChangePhoneNumberSecondModule>() {

    // Lazy, so the intent is read on first use after the activity exists; this value is compared
    // with the new number and forwarded unchanged.
    private val oldPhoneNumber by lazy { intent.getStringExtra("CHANGE_PHONE_NUM_OLD_PHONE_NUM") }
    private val oldVerificationCode by lazy { intent.getStringExtra("CHANGE_PHONE_NUM_OLD_VERIFICATION_CODE") }
    // Set only once a send request passes validation, and nothing clears it, so commit is allowed
    // after any earlier send.
    private var isGetverificationCode: Boolean = false

    override fun initData() {
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_change_phone_number_second
    }

    override fun initViews() {
        setNoClickListener(
            img_toolbar_back_change_phone_number_second,
            tv_get_verification_code_new,
            tv_change_phone_number_second_commit
        ) {

            when (it.id) {
                R.id.img_toolbar_back_change_phone_number_second -> onBackPressed()
                R.id.tv_get_verification_code_new -> sendSmsCode()
                R.id.tv_change_phone_number_second_commit -> commitChangePhoneNumber()
            }
        }

        // onComplete does nothing, so commit reads whatever partial text onTextChange last stored.
        verificationcodeview_new.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {

            }

            // Overwrites on each edit, so the length check in commitChangePhoneNumber sees the
            // current entry.
            override fun onTextChange(view: View?, content: String?) {
                newVerificationCode = content
            }

        })
    }

    private fun sendSmsCode() {
        val number = et_new_phone_number.text.toString()
        if (number.isEmpty()) {
            showMsg("请输入手机号")
            return
        }
        if (!number.isPhoneNumber()) {
            showMsg("请输入正确的手机号")
            return
        }

        // Starts a 60000 ms countdown with 1000 ms ticks on the send button (60 ticks), before the
        // request is issued.
        timer.start()

        mViewModel.sendSmsCode(number)

        isGetverificationCode = true
    }

    // Lazy, so the timer is built on the first send, once the layout views exist.
    private val timer by lazy { VerificationCodeTimer(60000, 1000, tv_get_verification_code_new) }

    private fun commitChangePhoneNumber() {
        val number = et_new_phone_number.text.toString()
        if (number.isEmpty()) {
            showMsg("请输入手机号")
            return
        }
        if (!number.isPhoneNumber()) {
            showMsg("请输入正确的手机号")
            return
        }
        // Rejects an unchanged number before any code checks, e.g. old 13800000000 and new
        // 13800000000 stop here.
        if (number == oldPhoneNumber) {
            showMsg("请输入与旧手机号不同的手机号")
            return
        }
        if (!isGetverificationCode) {
            showMsg("请获取验证码")
            return
        }

        // Needs at least four characters, e.g. "123" is rejected and "1234" passes.
        if (newVerificationCode.isNullOrEmpty() || newVerificationCode!!.length < 4) {
            showMsg("请输入完整的的验证码")
            return
        }

        mViewModel.changePhoneNumber(
            number,
            newVerificationCode!!,
            oldPhoneNumber,
            oldVerificationCode,
            ::changeNumberSuccess
        )
    }

    // Passed as a function reference and invoked by the view model only when the server reports
    // success.
    private fun changeNumberSuccess() {
        // 修改成功，设置结果码并关闭页面
        this.setResult(500)
        finish()
    }

    // Starts empty, so commit is refused until something is typed in the code view.
    private var newVerificationCode: String? = ""

}
