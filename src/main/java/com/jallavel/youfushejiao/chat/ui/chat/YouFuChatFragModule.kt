/*
 * Fetches the current user's wallet, publishes it through walletInfo and passes its two coin
 * figures to the caller.
 */
package com.jallavel.youfushejiao.chat.ui.chat

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.WalletInfo

class YouFuChatFragModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var walletInfo: MutableLiveData<WalletInfo> = MutableLiveData()

    fun getWallet(function: (Int?, Int?) -> Unit) {
        var map = HashMap<String, String>()
        map.put("userId", UserExt.INSTANCE.getUserId()!!)

        observed(
            apiStores.getWallet(
                map
            )
        ) {
            if (it!!.success) {

                walletInfo.value = it.data
                // apply gives the callback WalletInfo's coinRecord and coinRecordCash. A
                // successful response with null data throws here, and on failure the callback is
                // never called.
                it.data!!.apply {
                    function(coinRecord, coinRecordCash)
                }
            } else {
                it.msg.showMsg()
            }
        }

    }

}
