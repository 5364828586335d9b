/*
 * Shows one image under a toolbar titled "图片". initViews reads the "customMessageData" intent
 * extra as the image path and passes it to GlideUtils.loadUrl together with the ImageView.
 */
package com.jallavel.youfushejiao.chat.ui

import android.widget.ImageView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.youfushejiao.chat.R

class SeeViewActivity : BaseViewModelActivity<SeeViewModule>() {
    override fun initToolBar() {
        setToolBarTitle("图片", false)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_see_view
    }

    override fun initViews() {
        val path=intent.getStringExtra("customMessageData")
        GlideUtils.loadUrl(this,path,findViewById<ImageView>(R.id.iv_shantu_seeview_mine))
    }

    /**
     * The screen needs no data loading beyond initViews.
     */
    override fun initData() {
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }
}
