/*
 * Shows the user's wallet bill entries as a paged list, with pull-to-refresh and load-more, driven
 * by WalletBillModule. initData subscribes to the module's response LiveData, shows the loading
 * state and starts the query. Refresh and load-more only set a flag and change the module's page;
 * the module's page observer then makes the request. When the response arrives, those flags decide
 * whether rows are replaced or appended, and the adapter is built on the first successful
 * response.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.adapter.WalletBillAdapter
import com.jallavel.youfushejiao.mine.http.model.Walletbillallinfo
import com.jallavel.youfushejiao.mine.R

/**
 * 流水.
 * */
class WalletBillActivity : BaseViewModelActivity<WalletBillModule>() {

    private var adapter:WalletBillAdapter ?= null

    override fun initData() {
        // The refresh check comes before the load-more check, so refresh wins if both flags are
        // set; only a plain first load switches the status view to content.
        observed(mViewModel.walletBillListALL){
            if(it!!.success){
                if ( mViewModel.isRefreshing){
                    mViewModel.isRefreshing = false
                    findViewById<SwipeRefreshLayout>(R.id.swipe_wallet_bill).isRefreshing = false
                    // After a refresh the page is back at 1, so the current rows are replaced by
                    // the first page.
                    initAdapter( it.data, false)
                } else if (mViewModel.isLoading) {
                    mViewModel.isLoading = false
                    // Load-more responses are appended below the rows already shown.
                    initAdapter(it.data, true)
                }else{
                    mMultipleStatusView.showContent()
                    initAdapter(it.data, false)
                }
            }else{
                // On failure the refresh spinner is cleared. A failed load-more keeps the current
                // rows and marks the adapter's load as failed; any other failure shows the error
                // state.
                it.msg?.showMsg()
                mViewModel.isRefreshing = false
                findViewById<SwipeRefreshLayout>(R.id.swipe_wallet_bill).isRefreshing = false
                if (mViewModel.isLoading) {
                    adapter?.setLoadFail()
                } else {
                    mMultipleStatusView.showError()
                }
            }
        }
        // queryWallBillall sets page to 1, which triggers the first fetch.
        mMultipleStatusView.showLoading()
        mViewModel.queryWallBillall()
    }

    override fun initViews() {
        // Pull-to-refresh only resets page to 1, and the change to page triggers the request.
        findViewById<SwipeRefreshLayout>(R.id.swipe_wallet_bill).setOnRefreshListener {
            mViewModel.isRefreshing = true
            mViewModel.page.value = 1
        }
    }

    override fun getLayoutID() = R.layout.activity_wallet_bill

    override fun initToolBar() = setToolBarTitle("订单列表")

    /**
     * The first call sets up the layout manager, divider and adapter from the list and ignores
     * isAdd. Later calls append when isAdd is true, otherwise replace the rows, and then end the
     * adapter's loading state.
     */
    private fun initAdapter(mutableList: List<Walletbillallinfo>?, isAdd: Boolean) {
        if (adapter == null) {
            val manager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            findViewById<RecyclerView>(R.id.rv_wallet_bill).layoutManager = manager
            findViewById<RecyclerView>(R.id.rv_wallet_bill).addItemDecoration( DividerItemDecoration(context,DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_line))
            })

            adapter = WalletBillAdapter(mutableList!!)
            // Reaching the end of the list raises page by one, for example from 2 to 3, which
            // fetches the next page.
            adapter?.setLoadMoreListener(findViewById<RecyclerView>(R.id.rv_wallet_bill)){
                mViewModel.isLoading = true
                mViewModel.page.value = mViewModel.page.value?.plus(1)
            }
            findViewById<RecyclerView>(R.id.rv_wallet_bill).adapter = adapter
        } else {
            if(isAdd){
                adapter?.addData(mutableList)
            }else{
                adapter?.setNewData(mutableList)
            }
            adapter?.setLoadComplete()
        }
    }

    override fun isOpenToolbar() = true
}
