/*
 * Holds the paging state for the wallet bill screen. queryWallBillall observes page and sets it to
 * 1, so that value and every later page value set by the activity sends a request with that index,
 * the stored user id and a fixed count of 30, and the response is posted to walletBillListALL.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.Walletbillallinfo

class WalletBillModule:BaseViewModel<ApiStore>(ApiStore::class.java){
    var walletBillListALL = MutableLiveData<BaseResponse<List<Walletbillallinfo>>>()
    var isRefreshing =false
    var isLoading =false
    val page = MutableLiveData<Int>()
    fun queryWallBillall() {
        observed(page) {
            selectWalletBillALL()
        }
        page.value = 1
    }
    private fun selectWalletBillALL(){
        val map = HashMap<String, Any?>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["index"] = page.value!!
        map["count"] = 30
        observed(apiStores.CoinRecordqueryByUserId(map)) {
            walletBillListALL.value = it
        }
    }
}
