/*
 * Lets the user set the question and answer that others must reply to when adding them as a
 * friend. On start it asks the view model for the saved pair and fills both fields when it
 * arrives, and a counter under each field tracks its length. On confirm it rejects empty input,
 * then saves through the view model and finally switches the IM profile's allow-type. The screen
 * returns RESULT_OK and closes only after both server saves and the IM change succeed. Any failure
 * shows a message and leaves the screen open.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.utils.obj.TextWatcherObj
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.param.VerificationParam
import kotlinx.android.synthetic.main.activity_friend_verification_question.*

class FriendVerificationQuestionActivity : BaseActivity<FriendVerificationQuestionModule>() {
    // This is read lazily, the first time a save succeeds. The cast throws if the launching intent
    // has no "answerInfo" extra or holds another type.
    private val verificationParam by lazy {
        intent.getSerializableExtra("answerInfo") as VerificationParam
    }

    override fun initData() {
        // The result does not come back here. It arrives through answerInfo, which initViews
        // observes.
        mViewModel.getVerification()
    }

    override fun initViews() {
        // A null value, for example when nothing has been saved yet, leaves both fields as they
        // are.
        observed(mViewModel.answerInfo) {
            if (it != null) {
                edit_checking_question.setText(it.problem)
                edit_checking_question_answer.setText(it.answer)
            }
        }
        setNoClickListener(img_toolbar_back_question, img_sure_question) {
            when (it.id) {
                R.id.img_toolbar_back_question -> onBackPressed()

                R.id.img_sure_question -> commitAnswer()
            }
        }

        // The label shows the current length against 30, for example "12/30". Nothing here trims
        // or blocks longer text.
        edit_checking_question.addTextChangedListener(TextWatcherObj().apply {
            _afterTextChanged {
                tv_checking_question.text = "${it?.length}/30"
            }
        })
        edit_checking_question_answer.addTextChangedListener(TextWatcherObj().apply {
            _afterTextChanged {
                tv_checking_question_answer.text = "${it?.length}/30"
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_friend_verification_question
    }

    private fun commitAnswer() {
        val question = edit_checking_question.text.toString()
        val answer = edit_checking_question_answer.text.toString()
        if (question.isEmpty()) {
            showMsg("请输入问题")
            return
        }
        if (answer.isEmpty()) {
            showMsg("请输入答案")
            return
        }
        // The !! on userId throws if no user is logged in.
        val map = hashMapOf(
            "userId" to UserExt.INSTANCE.userId!!,
            "problem" to question,
            "answer" to answer
        )
        // The view model dismisses this loading when the first save responds, whether it succeeds
        // or fails.
        mViewModel.showLoading()
        // The block runs only after both server saves succeed. setResult and finish wait
        // for the IM profile change.
        mViewModel.setVerification(map, verificationParam) {
            changeMakeFriendMethod(
                "AllowType_Type_AllowAny",
                3
            )
        }
    }

    private fun changeMakeFriendMethod(timFriendAllowAny: String?, typeAddFriend: Int) {
        val moneyTrans = HashMap<String, Any?>()
        // The profile map has only the allow-type tag, with the value passed in.
        moneyTrans["Tag_Profile_IM_AllowType"] = timFriendAllowAny
        // A failed allow-type change is reported and the screen stays open; success closes it.
        TIMFriendshipManager.getInstance().modifySelfProfile(
            moneyTrans,
            object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    showMsg(desc)
                }

                override fun onSuccess() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }
}
