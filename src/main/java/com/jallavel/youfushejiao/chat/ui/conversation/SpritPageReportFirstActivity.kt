/*
 * Shows a paged list of messages from the view model's queryYoufuMsg call, and opens a screen or
 * acts on a message when it is tapped. initViews connects scroll-to-end and pull-to-refresh to
 * paging, initData registers the result observer and sends the first request, and initAdapter
 * builds the list from each result. The view model's isRefreshing and isLoading flags are shared
 * state: they are set before a request and read by the observer to decide whether a response
 * replaces the list or is appended to it. The param map keeps userId, index and count across
 * requests, so only index changes between pages.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import android.content.Intent
import android.view.ViewParent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.web.WebActivity
import com.jallavel.common.weight.MultipleStatusView
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.adapter.YouFuMsgAdapter
import com.jallavel.youfushejiao.chat.http.model.YoufuMsgBean
import com.jallavel.youfushejiao.chat.http.model.YoufuMsgDto
import org.json.JSONException
import org.json.JSONObject

class SpritPageReportFirstActivity : BaseViewModelActivity<SpiritPageReportFirstModule>() {


    private var adapter: YouFuMsgAdapter? = null

    /**
     * Request parameters reused for every query; after initData they hold userId, count and the
     * current index.
     */
    private var param: HashMap<String, String>? = HashMap<String, String>()

    /**
     * 1-based page index sent as index; refresh resets it to 1 and loadMore adds one before each
     * request, so the third page is sent as index 3.
     */
    private var pageNum: Int = 1
    /**
     * Sent as count, so each page asks for up to 10 entries.
     */
    private var pageSize: Int = 10


    override fun getLayoutID(): Int {
        return R.layout.activity_sprit_page_report_first
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initToolBar() {
        setToolBarTitle("友福精灵", true)
    }

    override fun initViews() {
        var rvDataList = findViewById<RecyclerView>(R.id.rv_demand_page_report_first)
        setListener(rvDataList, object : SpritPageReportFirstActivity.RecyclerListener {

            override fun refresh() {
                // This flag tells the observer to stop the spinner and replace the list instead of
                // appending to it.
                mViewModel.isRefreshing = true
                pageNum = 1
                param?.put("index", pageNum.toString())
                mViewModel.queryYoufuMsg(param!!)
            }

            override fun loadMore() {
                // Returns while a page request is still outstanding, so repeated idle scrolls at
                // the bottom do not send duplicate requests or skip page numbers.
                if (mViewModel.isLoading) return
                mViewModel.isLoading = true
                pageNum += 1
                param?.put("index", pageNum.toString())
                mViewModel.queryYoufuMsg(param!!)
            }

        })
    }

    private fun getHashMap(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()

        return hashMap
    }

    override fun initData() {
        // Registered before the request at the end of this method, so that response is observed.
        // The flags pick the outcome: refresh replaces the list, load-more appends, and neither
        // means the first load, which also switches the status view from loading to content.
        mViewModel.yopufuMsg.observed { it ->

            if (it!!.success) {
                if (mViewModel.isRefreshing) {
                    mViewModel.isRefreshing = false
                    findViewById<SwipeRefreshLayout>(R.id.swipe_page_report_first).apply {
                        isRefreshing = false
                    }
                    initAdapter(it.data, false)
                } else if (mViewModel.isLoading) {
                    mViewModel.isLoading = false
                    initAdapter(it.data, true)
                } else {
                    findViewById<MultipleStatusView>(R.id.multiply_status_view_page_report_first).showContent()
                    initAdapter(it.data, false)
                }
            } else {
                // Both flags are cleared on failure so later refresh and load-more calls are not
                // blocked or misread; pageNum keeps its value.
                mViewModel.isRefreshing = false
                mViewModel.isLoading = false
                findViewById<SwipeRefreshLayout>(R.id.swipe_page_report_first).apply {
                    isRefreshing = false
                }
                it.msg?.let { it1 -> showMsg(it1) }
                findViewById<MultipleStatusView>(R.id.multiply_status_view_page_report_first).showError()
            }
        }

        findViewById<MultipleStatusView>(R.id.multiply_status_view_page_report_first).showLoading()
        // userId is non-null asserted, so this throws if no user id is stored.
        param?.put("userId", UserExt.INSTANCE.userId!!)

        pageNum = 1
        param?.put("index", pageNum.toString())
        param?.put("count", pageSize.toString())

        mViewModel.queryYoufuMsg(param!!)


    }


    /**
     * Builds the list on the first call and reuses the adapter afterwards. A new list, from the
     * first load or a refresh, gets a header entry at index 0, so ten fetched items show as eleven
     * rows; appended pages get no header. youfuMsgBean must be non-null, since its data list is
     * modified in place.
     */
    private fun initAdapter(youfuMsgBean: YoufuMsgBean?, isAdd: Boolean) {
        if (adapter == null) {
            var linearLayoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            findViewById<RecyclerView>(R.id.rv_demand_page_report_first).layoutManager =
                linearLayoutManager

            // Header row with fixed text and the other fields empty or zero, placed ahead of the
            // fetched messages.
            var youfuMsgDto = object : YoufuMsgDto(
                "", "您上周的交友周报来了", "", "", "", 0, "", ""
            ) {}
            youfuMsgBean!!.data.add(0, youfuMsgDto)

            // The click callback dispatches on msgType: empty opens SpiritPageReportActivity, 9
            // and 8 open the url from the extend JSON in WebActivity, and 5 calls addFriendForBoom
            // with the userId from extend; other types do nothing.
            adapter = YouFuMsgAdapter(this, youfuMsgBean.data) {

                //周报
                if (it.msgType.length == 0) {
                    startActivity(
                        Intent(
                            this@SpritPageReportFirstActivity, SpiritPageReportActivity::class.java
                        )
                    )
                } else if (it.msgType == "9") {
                    var jSONObject: JSONObject? = null
                    try {
                        jSONObject = JSONObject(it.extend)
                        // getString throws JSONException when url is absent or extend is not JSON,
                        // so such an entry is only logged and no page opens.
                        jSONObject.getString("url")
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("webUrl", jSONObject.getString("url"))
                        context.startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else if (it.msgType == "5") {
                    var jSONObject: JSONObject? = null
                    try {
                        jSONObject = JSONObject(it.extend)
                        jSONObject.getString("userId")
                        // A missing userId key lands in the catch below, so no request is sent.
                        mViewModel.addFriendForBoom(jSONObject.getString("userId"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (it.msgType == "8") {
                    var jSONObject: JSONObject? = null
                    try {
                        jSONObject = JSONObject(it.extend)
                        jSONObject.getString("url")
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("webUrl", jSONObject.getString("url"))
                        context.startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }


            findViewById<RecyclerView>(R.id.rv_demand_page_report_first).adapter = adapter
        } else {
            adapter?.let {
                if (isAdd) {
                    it.addData(youfuMsgBean!!.data)
                } else {
                    // A refresh delivers a fresh list, so the header is added again before
                    // setNewData replaces the old rows.
                    val youfuMsgDto = object : YoufuMsgDto(
                        "", "您上周的交友周报来了", "", "", "", 0, "", ""
                    ) {}
                    youfuMsgBean!!.data.add(0, youfuMsgDto)
                    it.setNewData(youfuMsgBean.data)
                }
            }
        }

    }


    /**
     * Calls loadMore when scrolling stops with the last row visible. If the list's parent is a
     * SwipeRefreshLayout, its pull gesture is routed to refresh.
     */
    fun setListener(view: RecyclerView, listener: RecyclerListener) {
        view.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastVisibleItem: Int = 0
            private val swipeRefreshLayout: ViewParent

            init {
                // The parent is captured once here; onScrollStateChanged checks it so no load-more
                // starts during a pull-to-refresh.
                swipeRefreshLayout = view.parent
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Records the last visible position on each scroll. GridLayoutManager extends
                // LinearLayoutManager, so the first branch already handles grids.
                val layoutManager = recyclerView.layoutManager!!
                if (layoutManager is LinearLayoutManager) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is GridLayoutManager) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    val lastPositions = IntArray(layoutManager.spanCount)
                    layoutManager.findLastVisibleItemPositions(lastPositions)
                    lastVisibleItem = findMax(lastPositions)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 11 rows the last index is 10, and 10 + 1 == 11 triggers loadMore; a
                    // null adapter never matches.
                    if (lastVisibleItem + 1 == recyclerView.adapter?.itemCount) {
                        if (swipeRefreshLayout is SwipeRefreshLayout) {
                            if (!swipeRefreshLayout.isRefreshing) {
                                listener.loadMore()
                            }
                        } else {
                            listener.loadMore()
                        }
                    }
                }
            }
        })

        if (view.parent is SwipeRefreshLayout) {
            val swipeRefreshLayout = view.parent as SwipeRefreshLayout
            swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { listener.refresh() })
        }
    }

    /**
     * Returns the largest of the per-span last positions. The array must be non-empty, which holds
     * here because it is sized by spanCount.
     */
    fun findMax(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * Callbacks that setListener invokes: refresh for pull-to-refresh, and loadMore on reaching
     * the end of the list.
     */
    interface RecyclerListener {
        fun refresh()
        fun loadMore()
    }
}
