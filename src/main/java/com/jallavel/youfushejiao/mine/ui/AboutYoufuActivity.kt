/*
 * Shows an about screen with a fixed toolbar title and a back control. The only content set in
 * code is the app's version name, which is prefixed with "v".
 */
package com.jallavel.youfushejiao.mine.ui

import android.annotation.SuppressLint
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.getVersionName
import com.jallavel.youfushejiao.mine.R
import kotlinx.android.synthetic.main.activity_about_youfu.*

class AboutYoufuActivity : BaseViewModelActivity<FeedBackModule>() {
    override fun getLayoutID(): Int = R.layout.activity_about_youfu

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        tv_version_name.text = "v${getVersionName()}"
    }

    override fun initToolBar() {
        setToolBarTitle("关于友福", true)
    }

    override fun initData() {
    }

    override fun isOpenToolbar(): Boolean = true
}
