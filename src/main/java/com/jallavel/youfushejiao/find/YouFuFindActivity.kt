/*
 * Sets up the home screen. It turns on the toolbar, titles it 首页, and uses activity_youfu_find as
 * its layout. Its view and data hooks are left empty.
 */
package com.jallavel.youfushejiao.find

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.find.ui.YouFuFindModule

class YouFuFindActivity : BaseViewModelActivity<YouFuFindModule>() {

    override fun isOpenToolbar() = true
    override fun initToolBar() {
        setToolBarTitle("首页", false)
    }

    override fun getLayoutID() = R.layout.activity_youfu_find

    override fun initViews() {
    }

    override fun initData() {
    }

}
