/*
 * Shows a vertical list of weekly-report detail entries for the report type passed in the
 * launching intent. initData asks SpiritPageReportModule.weeklyList to fetch the entries. Each
 * time reportPageDetailBean emits, the observer builds a new SpiritPageReportDetailAdapter and
 * attaches it with a vertical layout manager.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import androidx.recyclerview.widget.LinearLayoutManager

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.adapter.SpiritPageReportDetailAdapter
import kotlinx.android.synthetic.main.activity_yfspirit_report_detail.*

class SpiritPageReportDetailActivity : BaseViewModelActivity<SpiritPageReportModule>(){

    // The title and type extras are read lazily on first use, and both must be present because the
    // !! calls throw if either is missing.
    private val pageTitle by lazy { intent.getStringExtra("title") }
    private val type by lazy { intent.getStringExtra("type") }
    private var adapter: SpiritPageReportDetailAdapter?= null
    override fun getLayoutID(): Int = R.layout.activity_yfspirit_report_detail
    override fun isOpenToolbar(): Boolean = true
    override fun initToolBar() {
        setToolBarTitle(pageTitle!!, true)
    }

    override fun initViews() {

    }

    override fun initData() {
        mViewModel.weeklyList(type!!)
        mViewModel.reportPageDetailBean.observed {
            adapter = SpiritPageReportDetailAdapter(this, it!!)
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            rv_spirit_report_detail_list.layoutManager = manager
            rv_spirit_report_detail_list.adapter = adapter
        }
    }
}
