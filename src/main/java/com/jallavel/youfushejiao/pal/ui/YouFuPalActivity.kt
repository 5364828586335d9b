/*
 * Home screen that inflates activity_youfu_pal, turns the toolbar on and titles it "首页". initData
 * and initViews add nothing, so the layout alone defines the content.
 */
package com.jallavel.youfushejiao.pal.ui

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.pal.R

class YouFuPalActivity : BaseViewModelActivity<YouFuPalModule>() {

    override fun getLayoutID(): Int = R.layout.activity_youfu_pal

    override fun initToolBar() {
       setToolBarTitle("首页",false)
    }

    override fun initData() {
    }

    override fun initViews() {

    }

    override fun isOpenToolbar(): Boolean {
        return true
    }
}
