/*
 * Shows the static detailed-rules layout under a toolbar titled by initToolBar; initViews and
 * initData do nothing.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.mine.R

class VipRuleActivity: BaseViewModelActivity<VipRuleModule>(){
    override fun getLayoutID(): Int {
        return R.layout.activity_vip_rule
    }

    override fun initViews() {

    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initToolBar() {
        setToolBarTitle("详细规则",true)
    }

    override fun initData() {
    }
}
