/*
 * Shows the user agreement as two string resources in two text views, under a toolbar titled with
 * the agreement name.
 */
package com.jallavel.youfushejiao.ui.login

import androidx.appcompat.widget.AppCompatTextView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.R

class UserAgreementActivity : BaseViewModelActivity<UserAgreementViewModel>() {
    override fun initToolBar() {
        setToolBarTitle("用户协议", true)
    }

    override fun getLayoutID(): Int = R.layout.activity_user_agreement

    override fun isOpenToolbar(): Boolean = true

    override fun initViews() {
        findViewById<AppCompatTextView>(R.id.tv_user_agreement_content_1).setText(R.string.str_user_agreement_1)
        findViewById<AppCompatTextView>(R.id.tv_user_agreement_content_2).setText(R.string.str_user_agreement_2)
    }

    override fun initData() {

    }
}
