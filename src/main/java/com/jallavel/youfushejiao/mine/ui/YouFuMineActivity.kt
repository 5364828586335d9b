/*
 * Hosts the activity_youfu_mine layout with the toolbar on and titled 首页; it loads no data and
 * sets up no views.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.mine.R

class YouFuMineActivity : BaseViewModelActivity<YouFuMineModule>() {
    override fun initData() {
    }

    override fun initViews() {
    }

    override fun initToolBar() = setToolBarTitle("首页",false)

    override fun getLayoutID()= R.layout.activity_youfu_mine

    override fun isOpenToolbar() = true
}
