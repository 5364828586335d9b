/*
 * Shows a user's profile header and the list of entries they have published, with pull-to-refresh
 * and, when it is the user's own page, buttons to add a supply or a demand entry. initData sets
 * the user id on the view model, shows the loading state and requests both the profile and the
 * entry list. The observers registered in initViews render the results. The isRefreshing and
 * isLoading flags on the view model decide whether the incoming list replaces or extends the
 * current one. A successful add, returned through onActivityResult, triggers a refresh. Tapping a
 * row opens YouFuDemandInfoActivity with that entry.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.DemandListAdapter
import com.jallavel.youfushejiao.find.http.model.TermInfo
import de.hdodenhof.circleimageview.CircleImageView
import android.view.View
import java.io.Serializable

@Route(path = "/find/youFunDemandMineActivity")
class YouFunDemandMineActivity : BaseViewModelActivity<YouFunDemandMineViewModel>() {

    private var adapter: DemandListAdapter? = null


    /**
     * Filled by the profile observer. Until the profile arrives it stays "", and an add screen
     * opened before then receives an empty phone.
     */
    private var phone = ""


    /**
     * When there is no "userId" extra, this falls back to the signed-in user's id from UserExt. If
     * both are null, initData throws.
     */
    private val userId: String? by lazy { intent.getStringExtra("userId") ?: UserExt.INSTANCE.userId }
    /**
     * Defaults to true when the extra is missing, so a launch without it shows the add buttons.
     */
    private val isMine: Boolean by lazy { intent.getBooleanExtra("isMine", true) }

    override fun getLayoutID(): Int {
        return R.layout.activity_demand_mine
    }

    override fun initToolBar() {
        setToolBarTitle("供求信息")
    }

    override fun isOpenToolbar() = true

    override fun initViews() {
        observed(mViewModel.userInfo) {
            phone = it?.phoneNum ?: ""
            GlideUtils.loadUrl(
                context,
                it?.faceUrl,
                findViewById<CircleImageView>(R.id.img_demand_mine_pic),
                R.drawable.img_default_header
            )
            findViewById<TextView>(R.id.tv_mine_demand_name).text = it?.nickname
            // The age is interpolated as is, so a missing profile or age is shown as "年龄:null".
            findViewById<TextView>(R.id.tv_mine_demand_age).text = "年龄:${it?.age}"
            findViewById<TextView>(R.id.tv_mine_demand_area).text =
                "地区:${it?.region.defaultValue("")}"
            findViewById<TextView>(R.id.tv_mine_demand_industry).text =
                "行业:${it?.industry.defaultValue("")}"
        }
        // The flags choose how a successful list is applied. A pull-to-refresh replaces the list,
        // a load-more appends to it, and any other response, such as the first load, replaces it.
        // Each flag is cleared before the list is applied, so the next response is not handled the
        // same way by mistake.
        observed(mViewModel.termList) {
            if (it != null) {
                if (it.success) {
                    mMultipleStatusView.showContent()
                    if (mViewModel.isRefreshing) {
                        mViewModel.isRefreshing = false
                        findViewById<SwipeRefreshLayout>(R.id.swipe_demand_mine).isRefreshing =
                            false
                        initAdapter(it.data, false)
                    } else if (mViewModel.isLoading) {
                        mViewModel.isLoading = false
                        initAdapter(it.data, true)
                    } else {
                        initAdapter(it.data, false)
                    }
                } else {
                    // On failure, the error state is shown, the refresh spinner is stopped, and
                    // the server message is shown when one is present.
                    mMultipleStatusView.showError()
                    mViewModel.isRefreshing = false
                    findViewById<SwipeRefreshLayout>(R.id.swipe_demand_mine).isRefreshing = false
                    it.msg?.let { it1 -> showMsg(it1) }
                }
            } else {
                // A null emission is treated as fatal and throws.
                throw NullPointerException()
            }
        }
        setNoClickListener(
            findViewById(R.id.tv_gong_demand_add),
            findViewById(R.id.tv_qiu_demand_add)
        ) {
            // Both buttons open the same add screen with the current phone and differ only in
            // demandType: "1" for tv_gong_demand_add and "2" for tv_qiu_demand_add. The result
            // comes back under REQUEST_CODE_DEMAND_ADD.
            when (it.id) {
                R.id.tv_gong_demand_add -> {
                    val intent = Intent(this, YouFuDemandAddActivity::class.java)
                    intent.putExtra("demandType", "1")
                    intent.putExtra("phone", phone)
                    startActivityForResult(intent, REQUEST_CODE_DEMAND_ADD)
                }
                R.id.tv_qiu_demand_add -> {
                    val intent = Intent(this, YouFuDemandAddActivity::class.java)
                    intent.putExtra("demandType", "2")
                    intent.putExtra("phone", phone)
                    startActivityForResult(intent, REQUEST_CODE_DEMAND_ADD)
                }
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_demand_mine).setOnRefreshListener {
            // The flag is set before the query, so the term list observer replaces the list
            // instead of appending to it.
            mViewModel.isRefreshing = true
            mViewModel.queryReleaseTermByUser()
        }
    }


    /**
     * The first call sets up the layout manager, divider and adapter, and ignores isAdd. Later
     * calls only update the data: addData appends when isAdd is true, and setNewData replaces
     * otherwise. A null list on the first call throws.
     */
    private fun initAdapter(mutableList: List<TermInfo>?, isAdd: Boolean) {
        if (adapter == null) {
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.rv_demand_list_mine).layoutManager = manager
            val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            decoration.setDrawable(resources.getDrawable(R.drawable.divider_line))
            findViewById<RecyclerView>(R.id.rv_demand_list_mine).addItemDecoration(decoration)
            adapter = mutableList?.let {
                // The row click passes the TermInfo as Serializable under "releaseInfo", the key
                // YouFuDemandInfoActivity reads.
                DemandListAdapter(it) { info ->
                    val intent = Intent(this, YouFuDemandInfoActivity::class.java)
                    intent.putExtra("releaseInfo", info as Serializable)
                    startActivity(intent)
                }
            } ?: throw NullPointerException()
            findViewById<RecyclerView>(R.id.rv_demand_list_mine).adapter = adapter
        } else {
            if (isAdd) {
                adapter?.addData(mutableList)
            } else {
                adapter?.setNewData(mutableList)
            }
        }
    }

    override fun initData() {
        // INVISIBLE rather than GONE keeps the buttons' space in the layout on other users' pages.
        findViewById<TextView>(R.id.tv_qiu_demand_add).visibility =
            if (isMine) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        findViewById<TextView>(R.id.tv_gong_demand_add).visibility =
            if (isMine) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        // The view model must hold the id before both queries below run.
        mViewModel.setUserId(userId ?: throw NullPointerException())
        mMultipleStatusView.showLoading()
        mViewModel.getUserInfoById()
        mViewModel.queryReleaseTermByUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_DEMAND_ADD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful add, the spinner is shown by hand and isRefreshing is
                    // set, so the reloaded list replaces the current one.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_demand_mine).isRefreshing = true
                    mViewModel.isRefreshing = true
                    mViewModel.queryReleaseTermByUser()
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE_DEMAND_ADD = 100
    }
}
