/*
 * Backs the weekly-report screens by fetching report summary counts, per-type detail lists and the
 * user profile, and by placing paid subscriptions, all through ApiStore keyed by the logged-in
 * user's id. Results go into LiveData fields that activities observe, such as
 * reportPageDetailBean, which SpiritPageReportDetailActivity reads. Purchases report success
 * through a callback instead of LiveData. Failed responses show the server message.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.bean.ReportPageBean
import com.jallavel.youfushejiao.chat.http.ApiStore
import com.jallavel.youfushejiao.chat.http.model.ReportBean

class SpiritPageReportModule: BaseViewModel<ApiStore>(ApiStore::class.java) {
    var reportPageBean = MutableLiveData<List<ReportPageBean>?>()
    var reportPageDetailBean = MutableLiveData<List<ReportBean>>()
    val userInfo = MutableLiveData<UserInfo?>()

    fun weeklyCount(){
        val map = hashMapOf<String, String>()
        // Every request here reads UserExt.INSTANCE.userId with !!, so each one throws if no user
        // id is set.
        map["userId"] = UserExt.INSTANCE.userId!!
        apiStores.weeklyCount(map).observed {
            if (it!!.success){

                // A text-only row is inserted at index 6, which puts the first six summary entries
                // above it and the rest below. The list needs at least six items, or add throws.
                val bean1 = ReportPageBean()
                bean1.typeName = "以下信息为特权信息，开通周报特权，可查看"
                bean1.type = "textDisplay"
                it.data!!.add(6, bean1)
                reportPageBean.value = it.data
            }else{
                showMsg(it.msg)
            }
        }
    }

    fun weeklyList(type: String){
        val map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["type"] = type
        apiStores.weeklyList(map).observed {
            if (it!!.success){
                reportPageDetailBean.value = it.data
            }else{
                showMsg(it.msg)
            }
        }
    }

    /**
     * The profile is saved as JSON under the userInfo preference key, and UserExt is reloaded
     * before userInfo emits. Code that reads UserExt when userInfo emits therefore sees the new
     * profile.
     */
    fun getUserInfo_2(){
        val map = hashMapOf<String, String>()
        map.put("userId", UserExt.INSTANCE.userId!!)
        apiStores.getUserInfoById(map).observed {
            it!!.run {
                if (this.success) {
                    val userInfoStr = GsonUtil.gsonString(data!!)
                    SPUtil.setSharedStringData("userInfo", userInfoStr!!)
                    UserExt.INSTANCE.initUser(data!!)
                    userInfo.value = data
                } else {
                    msg?.run { showMsg(this) }
                }
            }
        }
    }

    /**
     * 订阅周报
     */
    fun buyVipPerMonth(amount: String, type: String, buySuccess:() -> Unit){
        var map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["amount"] = amount
        map["type"] = type
        apiStores.buyVipPerMonth(map).observed {
            // The loading indicator is hidden before the result is checked, so it closes on every
            // response. buySuccess runs only when both the response and its data report success.
            dismissLoading()
            it!!.run {
                if (success) {
                    if (data!!.isSuccess) {
                        buySuccess()
                    } else {
                        msg?.run { showMsg(this) }

                    }
                } else {
                    msg?.run { showMsg(this) }
                }
            }
        }
    }

    /**
     * Uses the same flow as buyVipPerMonth, except that no amount is sent.
     */
    fun buyVipOnce(type: String, buySuccess:() -> Unit){
        var map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["type"] = type
        apiStores.buyVipOnce(map).observed {
            dismissLoading()
            it!!.run {
                if (success) {
                    if (data!!.isSuccess) {
                        buySuccess()
                    } else {
                        msg?.run { showMsg(this) }

                    }
                } else {
                    msg?.run { showMsg(this) }
                }
            }
        }
    }
}
