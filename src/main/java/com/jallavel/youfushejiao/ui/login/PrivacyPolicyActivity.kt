/*
 * Shows the privacy agreement on a screen with a toolbar titled "隐私协议" and a back option. The
 * first text view gets its text from a string resource and the second is set to empty text; no
 * data is loaded.
 */
package com.jallavel.youfushejiao.ui.login

import androidx.appcompat.widget.AppCompatTextView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.R

/**
 * 隐私协议
 */
class PrivacyPolicyActivity : BaseViewModelActivity<UserAgreementViewModel>() {
    override fun getLayoutID() = R.layout.activity_privacy_policy
    override fun initToolBar() {
        setToolBarTitle("隐私协议", true)
    }

    override fun isOpenToolbar() = true
    override fun initViews() {
        findViewById<AppCompatTextView>(R.id.tv_user_privacy_policy_1)
            .setText(R.string.str_privacy_policy_1)
        findViewById<AppCompatTextView>(R.id.tv_user_privacy_policy_2).text =
            ""
    }

    override fun initData() {}
}
