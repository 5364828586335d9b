/*
 * Shows a fixed instructions layout. The only behavior is the back button.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import kotlinx.android.synthetic.main.activity_instruction.*

class InstructionActivity : BaseActivity<InstructionModule>() {
    // Nothing is loaded here; all content comes from the layout.
    override fun initData() {

    }

    override fun initViews() {
        setNoClickListener(img_toolbar_back_instruction) {
            when (it.id) {
                R.id.img_toolbar_back_instruction -> onBackPressed()
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_instruction
    }
}
