/*
 * Shows a list of posted demand terms loaded through the view model, with pull-to-refresh, a
 * search button and three drop-down filter popups. The popups write their choices ("type",
 * "industry", "region") into the shared param map, but nothing is fetched until search is tapped
 * or the list is pulled to refresh, so picking a filter alone does not reload. Each result arrives
 * through the observed termList, where the view model's isRefreshing and isLoading flags decide
 * whether the list is replaced or appended to. The list adapter is built on the first successful
 * result and reused for every later one.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.base.pop.PopWindow
import com.jallavel.common.base.pop.PopWindowBuilder
import com.jallavel.common.dialog.adapter.ArrayWheelAdapter
import com.jallavel.common.dialog.adapter.AreaWheelAdapter
import com.jallavel.common.model.City
import com.jallavel.common.model.Province
import com.jallavel.common.model.industryList
import com.jallavel.common.model.industryOneList
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.DrawableCenterRbt
import com.jallavel.common.weight.MultipleStatusView
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.common.weight.wheel.listener.OnItemSelectedListener
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.DemandListAdapter
import com.jallavel.youfushejiao.find.http.model.TermInfo

class YouFunDemandActivity : BaseActivity<YouFunDemandViewModel>()
{
    /**
     * Null until initAdapter handles the first successful result; after that it is only given new
     * or extra data.
     */
    private var adapter: DemandListAdapter? = null
    /**
     * Built on first use and kept, so the radio button checked last is still checked when the
     * popup is shown again.
     */
    private var demandClassifyPop: PopWindow? = null
    /**
     * Kept like demandClassifyPop, so both wheels reopen at the positions last chosen.
     */
    private var demandClassifyIndustry: PopWindow? = null
    /**
     * Unlike the other two popups, cleared on dismiss, so each opening builds fresh wheels that
     * start at the first province.
     */
    private var demandClassifyRegion: PopWindow? = null

    /**
     * Request filters passed to every queryReleaseTerm call; the popup listeners change them in
     * place, and the next search or refresh sends the new values.
     */
    private var param: HashMap<String, String>? = HashMap()

    override fun getLayoutID(): Int = R.layout.activity_demand

    override fun initData()
    {
        // The branches are checked in order: a pull-to-refresh result first, then a load-more
        // result, then the initial or search load.
        observed(mViewModel.termList) {
            if (it!!.success)
            {
                when
                {
                    mViewModel.isRefreshing ->
                    {
                        // Both the flag and the spinner are cleared so the next pull can start a
                        // new refresh.
                        mViewModel.isRefreshing = false
                        findViewById<SwipeRefreshLayout>(R.id.swipe_demand).isRefreshing =
                            false
                        initAdapter(it.data, false)
                    }
                    mViewModel.isLoading ->
                    {
                        mViewModel.isLoading = false
                        // true makes initAdapter append this page instead of replacing the list.
                        initAdapter(it.data, true)
                    }
                    else ->
                    {
                        // An initial or search load left the status view showing loading, so it is
                        // switched back to content before the list is filled.
                        findViewById<MultipleStatusView>(R.id.multiply_status_view_demand).showContent()
                        initAdapter(it.data, false)
                    }
                }
            }
            else
            {
                // On failure the refresh state is also cleared, so a failed pull does not leave
                // the spinner running.
                mViewModel.isRefreshing = false
                findViewById<SwipeRefreshLayout>(R.id.swipe_demand).isRefreshing = false
                it.msg?.let { msg -> showMsg(msg) }
                findViewById<MultipleStatusView>(R.id.multiply_status_view_demand).showError()
            }
        }
        // Set before the first query so the observer can later swap it for content or error.
        findViewById<MultipleStatusView>(R.id.multiply_status_view_demand).showLoading()

        // Starting filters: "1" is the same value the first radio button in the classify popup
        // writes, and region and industry start empty.
        param?.set("type", "1")
        param?.set("region", "")
        param?.set("industry", "")
        mViewModel.queryReleaseTerm(param)

    }

    override fun initViews()
    {
        findViewById<SwipeRefreshLayout>(R.id.swipe_demand).setOnRefreshListener {
            // The flag must be set before the query so the observer takes the refresh branch,
            // stopping the spinner and replacing the list.
            mViewModel.isRefreshing = true
            mViewModel.queryReleaseTerm(param)
        }

        setNoClickListener(
            findViewById<TextView>(R.id.img_publish_demand),
            findViewById<ImageView>(R.id.img_toolbar_back),
            findViewById<TextView>(R.id.tv_demand_search),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_classify),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_industry),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_area),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_classify),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_industry),
            findViewById<DrawableCenterRbt>(R.id.rbt_demand_area)
        ) {
            // All the listed views share this handler, which chooses an action by view id.
            when (it.id)
            {
                R.id.tv_demand_search ->
                {
                    // isRefreshing is not set here, so the result goes through the observer's last
                    // branch, which replaces the list and hides the loading view.
                    findViewById<MultipleStatusView>(R.id.multiply_status_view_demand).showLoading()
                    mViewModel.queryReleaseTerm(param)
                }
                R.id.img_toolbar_back ->
                {
                    onBackPressed()
                }
                R.id.img_publish_demand ->
                {
                    startActivity(Intent(this, YouFunDemandMineActivity::class.java))
                }
                R.id.rbt_demand_classify ->
                {
                    showDemandClassifyPop()
                }
                R.id.rbt_demand_industry ->
                {
                    showDemandIndustry()
                }
                R.id.rbt_demand_area ->
                {
                    // Passes the shared province list that both region wheels are built from.
                    showDemandArea(mAllProvinceList)
                }
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showDemandClassifyPop()
    {
        try
        {
            if (demandClassifyPop == null)
            {
                demandClassifyPop = PopWindowBuilder(this)
                    .setGravity(Gravity.TOP)
                    .setLayoutView(
                        LayoutInflater.from(context)
                            .inflate(R.layout.pop_demand_classify, null)
                    )
                    .setInit {
                        // The two radio buttons write "type" only when they become checked;
                        // unchecking writes nothing, so param always holds the most recently
                        // checked value.
                        val rbtGong = it!!.findViewById<RadioButton>(R.id.rbt_demand_gong_pop)
                        val rbtQiu = it.findViewById<RadioButton>(R.id.rbt_demand_qiu_pop)
                        rbtGong.setOnCheckedChangeListener { btn, isCheck ->
                            if (isCheck)
                            {
                                param?.set("type", "1")
                            }
                        }
                        rbtQiu.setOnCheckedChangeListener { btn, isCheck ->
                            if (isCheck)
                            {
                                param?.set("type", "2")
                            }
                        }
                    }
                    .setDismissCallback {
                    }
                    .build()
            }
            // All three popups drop down from the same anchor view.
            demandClassifyPop?.showDropDown(findViewById<LinearLayout>(R.id.ly_demand_classify))
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    private fun showDemandIndustry()
    {
        try
        {
            if (demandClassifyIndustry == null)
            {
                demandClassifyIndustry = PopWindowBuilder(this)
                    .setGravity(Gravity.TOP)
                    .setLayoutView(
                        LayoutInflater.from(context)
                            .inflate(R.layout.include_industry_spinner, null)
                    )
                    .setInit { view ->
                        var s1: WheelView? = view?.findViewById(R.id.wheel_spinner_industry_one)
                        var s2: WheelView? = view?.findViewById(R.id.wheel_spinner_industry_second)

                        s1?.run {
                            isCyclic = false
                            itemsVisibleCount = 5
                            setDividerType(WheelView.DividerType.FILL)
                            setAlphaGradient(true)
                        }

                        s2?.run {
                            isCyclic = false
                            itemsVisibleCount = 5
                            setDividerType(WheelView.DividerType.FILL)
                            setAlphaGradient(true)
                        }

                        // The second wheel starts with the sub-items of industry 0, matching the
                        // first wheel's starting position.
                        var s1Adapter = ArrayWheelAdapter(industryOneList)
                        var s2Adapter: ArrayWheelAdapter<String?> =
                            ArrayWheelAdapter(industryList[0].list)

                        s1?.adapter = s1Adapter
                        s2?.adapter = s2Adapter

                        s1?.setOnItemSelectedListener(object : OnItemSelectedListener
                        {
                            override fun onItemSelected(index: Int)
                            {
                                // A new parent industry rebuilds the second wheel from that
                                // industry's sub-list and moves it back to 0.
                                s2Adapter = ArrayWheelAdapter(industryList[index].list)
                                s2?.adapter = s2Adapter

                                s2?.currentItem = 0

                                // Writes the parent name and its first sub-item, e.g. name "A"
                                // with list ["x","y"] gives "A x"; an empty sub-list gives "A "
                                // with a trailing space.
                                val result =
                                    "${industryList[index].name} ${if (industryList[index].list.size > 0) (industryList[index].list?.get(
                                        0
                                    )) else ""}"
                                param?.set("industry", result)
                            }
                        })

                        s2?.setOnItemSelectedListener(object : OnItemSelectedListener
                        {
                            override fun onItemSelected(index: Int)
                            {
                                // The parent comes from the first wheel's current position and the
                                // child from the index just chosen, e.g. first wheel at 2 and
                                // index 1 gives industryList[2].name plus its list[1].
                                val result =
                                    "${industryList[s1?.currentItem!!].name} ${if (industryList[s1?.currentItem!!].list.size > 0) (industryList[s1?.currentItem!!].list?.get(
                                        index
                                    )) else ""}"
                                param?.set("industry", result)
                            }
                        })
                    }
                    .setDismissCallback {
                    }
                    .build()
            }
            demandClassifyIndustry?.showDropDown(findViewById<LinearLayout>(R.id.ly_demand_classify))
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    private fun showDemandArea(provinceList: List<Province>?)
    {
        try
        {
            if (demandClassifyRegion == null)
            {
                demandClassifyRegion = PopWindowBuilder(this)
                    .setGravity(Gravity.TOP)
                    .setLayoutView(
                        LayoutInflater.from(context)
                            .inflate(R.layout.include_area_spinner, null)
                    )
                    .setInit { view ->
                        var s1: WheelView? = view?.findViewById(R.id.wheel_spinner_province)
                        var s2: WheelView? = view?.findViewById(R.id.wheel_spinner_city)

                        s1?.run {
                            isCyclic = false
                            itemsVisibleCount = 5
                            setDividerType(WheelView.DividerType.FILL)
                            setAlphaGradient(true)
                        }

                        s2?.run {
                            isCyclic = false
                            itemsVisibleCount = 5
                            setDividerType(WheelView.DividerType.FILL)
                            setAlphaGradient(true)
                        }

                        var s1Adapter =
                            AreaWheelAdapter(provinceList)
                        // The city wheel starts with the cities of province 0, matching the
                        // province wheel's starting position.
                        var s2Adapter: AreaWheelAdapter<City?> =
                            AreaWheelAdapter(provinceList?.get(0)?.city)

                        s1?.adapter = s1Adapter
                        s2?.adapter = s2Adapter

                        // Choosing a province resets the city wheel to 0 and writes "region" with
                        // its first city. Choosing a city then rewrites "region" with that city.
                        s2?.setOnItemSelectedListener(object : OnItemSelectedListener
                        {
                            override fun onItemSelected(index: Int)
                            {
                                // The province index is read from s1 at selection time, so it
                                // always matches the city list the wheel is currently showing.
                                staticRegion(provinceList, s1?.currentItem!!, index)
                            }
                        })
                        s1?.setOnItemSelectedListener(object : OnItemSelectedListener
                        {
                            override fun onItemSelected(index: Int)
                            {
                                s2Adapter = AreaWheelAdapter(provinceList?.get(index)?.city)
                                s2?.adapter = s2Adapter
                                s2?.currentItem = 0

                                // s2 was just moved to 0, so this writes the chosen province with
                                // its first city.
                                staticRegion(provinceList, s1?.currentItem!!, s2?.currentItem!!)

                            }
                        })
                    }
                    .setDismissCallback {
                        // Dropping the reference makes the next tap build a new popup; param keeps
                        // the last region until another wheel selection changes it.
                        demandClassifyRegion = null
                    }
                    .build()
            }
            demandClassifyRegion?.showDropDown(findViewById<LinearLayout>(R.id.ly_demand_classify))
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Builds "province city" from the two indexes, e.g. names "P" and "C" give "P C", and stores
     * it under "region". Both indexes must be in range for the list and its city list.
     */
    internal fun staticRegion(
        provinceList: List<Province>?,
        potionProvince: Int,
        potionCity: Int
    )
    {
        // A missing name is replaced by "", so a province with no name gives " C".
        val province = defaultValue(provinceList?.get(potionProvince)?.name, "")
        val city = defaultValue(provinceList?.get(potionProvince)?.city?.get(potionCity)?.name, "")
        val region = "$province $city"
        param?.set("region", region)
    }

    private fun initAdapter(mutableList: List<TermInfo>?, isAdd: Boolean)
    {
        // Layout manager, divider and adapter are set up only on the first call, so the divider
        // decoration is added once and later calls just change the data.
        if (adapter == null)
        {
            val meetLayoutManager = LinearLayoutManager(context)
            meetLayoutManager.orientation = LinearLayoutManager.VERTICAL

            findViewById<RecyclerView>(R.id.rv_demand_list).layoutManager =
                meetLayoutManager
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.apply {
                setDrawable(resources.getDrawable(R.drawable.divider_line))
            }

            findViewById<RecyclerView>(R.id.rv_demand_list).addItemDecoration(
                dividerItemDecoration
            )
            // Tapping an item opens the detail screen with that item in the "releaseInfo" extra.
            adapter = DemandListAdapter(mutableList!!) {
                Intent(this, YouFuDemandInfoActivity::class.java).apply {
                    putExtra("releaseInfo", it)
                    startActivity(this)
                }
            }
            findViewById<RecyclerView>(R.id.rv_demand_list).adapter = adapter
        }
        else
        {
            adapter?.let {
                // Appends for a load-more page; any other result replaces the whole list.
                if (isAdd)
                {
                    it.addData(mutableList)
                }
                else
                {
                    it.setNewData(mutableList)
                }
            }
        }
    }
}
