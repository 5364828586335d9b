package com.jallavel.youfushejiao.mine.weight

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on the get-code button, which stays disabled until the time is up.
 */
class VerificationCodeTimer(millisInFuture: Long, countDownInterval: Long, private val tv: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        tv.isEnabled = false
        tv.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        tv.isEnabled = true
        tv.text = "重新获取"
    }
}
