/*
 * Shows the details of one supply/demand entry handed over in the intent as a serialized TermInfo
 * under "releaseInfo". initData reads that extra lazily and passes it to contentInfo, which fills
 * the avatar and text fields and then builds a two-column grid of the entry's releaseTemplates
 * with DemandCoastModelAdapter. Nothing is fetched here; everything shown comes from the passed
 * object.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.dp
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.DemandCoastModelAdapter
import com.jallavel.youfushejiao.find.http.model.TermInfo
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 需求信息
 */
class YouFuDemandInfoActivity : BaseViewModelActivity<YouFuDeMandInfoModule>() {


    private var adapter: DemandCoastModelAdapter? = null


    /**
     * Read on first access from initData; if the extra is absent or of another type, the cast
     * throws and the screen fails to open.
     */
    private val releaseInfo: TermInfo by lazy { intent.getSerializableExtra("releaseInfo") as TermInfo }

    override fun getLayoutID(): Int {
        return R.layout.activity_demand_info
    }

    override fun initToolBar() {
        setToolBarTitle("供求详情")
    }

    override fun isOpenToolbar() = true

    override fun initViews() {

    }

    override fun initData() {
        contentInfo(releaseInfo)
    }

    /**
     * Although the parameter is nullable, only the text fields tolerate null; the adapter step
     * below uses info!! and throws on a null entry.
     */
    private fun contentInfo(info: TermInfo?) {
        GlideUtils.loadUrl(
            context,
            info?.faceUrl,
            findViewById<CircleImageView>(R.id.img_demand_info_pic),
            R.drawable.img_default_header
        )
        findViewById<TextView>(R.id.tv_demand_info_name).text = info?.nickname
        findViewById<TextView>(R.id.tv_mine_demand_phone).text = info?.phoneNum
        findViewById<TextView>(R.id.tv_demand_info_industry).text = info?.industry.defaultValue("")
        findViewById<TextView>(R.id.tv_demand_info_region).text = info?.region.defaultValue("")
        findViewById<TextView>(R.id.tv_demand_info_remark).text = info?.remark.defaultValue("")

        // Nested scrolling is turned off so that an enclosing scrolling parent handles scrolling
        // instead of this list scrolling on its own.
        findViewById<RecyclerView>(R.id.rv_demand_info_coast_model).isNestedScrollingEnabled = false
        val manager = GridLayoutManager(context, 2)
        val decoration = GirdItemDecoration(dp(10), dp(10))
        findViewById<RecyclerView>(R.id.rv_demand_info_coast_model).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_demand_info_coast_model).layoutManager = manager
        // A null releaseTemplates becomes an empty mutable list, so the grid shows no cells rather
        // than failing.
        adapter = DemandCoastModelAdapter(
            (info!!.releaseTemplates ?: emptyList()).toMutableList(),
            false
        )
        findViewById<RecyclerView>(R.id.rv_demand_info_coast_model).adapter = adapter
    }

}
