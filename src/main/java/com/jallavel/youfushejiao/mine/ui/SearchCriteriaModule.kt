/*
 * Backs the search-filter screen: it loads the user's saved filter, the list of industry names,
 * submits an edited filter, buys a monthly VIP and refreshes the stored user profile. Results
 * reach the screen either through the two LiveData fields or through callbacks passed in by the
 * caller. Each request that sends "userId" reads it from UserExt with !!, so it throws if no user
 * id is set. Industry names are cached in industryList, so only the first findIndustry call goes
 * to the network.
 */
package com.jallavel.youfushejiao.mine.ui

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.BuyVipDto
import com.jallavel.youfushejiao.mine.http.model.SearchInfo

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchCriteriaModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    val searchInfo = MutableLiveData<SearchInfo>()
    val userInfo = MutableLiveData<UserInfo>()

    /**
     * 获取用户筛选条件
     */
    fun getUserSearch() {
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserSearch(hashMap),
                { t: BaseResponse<SearchInfo>? ->
                    if (t!!.success)
                        // A successful response with null data still posts an empty SearchInfo, so
                        // observers always receive a value on success.
                        searchInfo.value = t.data ?: SearchInfo()
                    else
                        showMsg(t.msg)
                })
    }

    /**
     * Null means not loaded yet. Once set, even to an empty list after a failed request,
     * findIndustry returns it directly and never asks the server again.
     */
    var industryList: List<String>? = null
    /**
     * 查找行业信息
     */
    fun findIndustry(block: (List<String>?) -> Unit) {
        if (industryList == null) {
            val hashMap = HashMap<String, Any>()
            hashMap["userId"] = UserExt.INSTANCE.getUserId()!!
            // The loading indicator started here is dismissed in the response callback before
            // success is checked.
            showLoading()
            observed(apiStores.findIndustry(hashMap), { t: BaseResponse<List<IndustryInfo>>? ->
                dismissLoading()
                if (t!!.success)
                    mapData(t.data, block)
                else {
                    // On failure an empty list is cached and passed to block, so the caller gets
                    // an empty list rather than null.
                    industryList = ArrayList()
                    showMsg(t.msg)
                    block(industryList)
                }
            })
        } else {
            block(industryList)
        }
    }

    @SuppressLint("CheckResult")
    private fun mapData(data: List<IndustryInfo>?, block: (List<String>?) -> Unit) {
        // Turns each IndustryInfo into its name. Null data becomes an empty list, so toList emits
        // an empty list. For example, entries named "A" and "B" give ["A", "B"].
        Observable.fromIterable(data ?: ArrayList<IndustryInfo>())
                .flatMap { pic ->
                    Observable.create(ObservableOnSubscribe<String> { emitter ->
                        emitter.onNext(pic.name)
                        emitter.onComplete()
                    })
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The cache is filled on the main thread before the callback runs, so block
                    // and later findIndustry calls see the same list.
                    industryList = it
                    block(industryList)
                }) {
                    // On error only the stack trace is printed: block is not called and
                    // industryList stays null, so the next findIndustry call refetches.
                    it.printStackTrace()
                }
    }

    /**
     * 提交搜索筛选条件
     */
    fun commitSearchCriteria(searchInfo: SearchInfo, block: () -> Unit) {
        // The whole SearchInfo is sent as a field map built by GsonUtil. No userId is added here,
        // so the server only gets whatever SearchInfo carries.
        observed(apiStores.setUserSearch(GsonUtil.transBean2AnyMap(searchInfo)),
                { t: BaseResponse<ArrayList<String>>? ->
                    dismissLoading()
                    if (t!!.success)
                        block()
                    else showMsg(t.msg)
                })
    }

    /**
     * 支付
     */
    fun buyVipPerMonth(amount: String, type: String, buySuccess: () -> Unit) {
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = UserExt.INSTANCE.getUserId()!!
        hashMap["amount"] = amount
        hashMap["type"] = type
        observed(apiStores.buyVipPerMonth(hashMap),
                { t: BaseResponse<BuyVipDto>? ->
                    dismissLoading()
                    // buySuccess runs only when both the response and its data report success. A
                    // null response, or null data on a successful response, throws inside the
                    // callback.
                    if (t?.success ?: throw NullPointerException()) {
                        if (t.data?.isSuccess ?: throw NullPointerException())
                            buySuccess()
                        else
                            t.msg?.let { it1 -> showMsg(it1) }
                    } else if (t?.code == 1501) {
                        // Code 1501 on a failed response opens the top-up dialog instead of
                        // showing the server message.
                        showRemainNoEnough()
                    } else {
                        t?.msg?.let { it1 -> showMsg(it1) }
                    }
                })
    }

    private fun showRemainNoEnough() {
        // Needs a non-null context. OK closes the dialog and routes to the wallet screen, while
        // Cancel only closes it.
        CommonOkWithCancelDialog(context!!).apply {
            setContent("余额不足,请前往充值")
            setTitle("提示")
            setMOnCommonDialogOkClickListener {
                it.dismiss()
                ARouter.getInstance().build("/mine/mineWalletActivity").navigation()
            }
            setMOnCommonDialogCancelClickListener {
                it.dismiss()
            }
            showDialogCentre()
        }
    }

    /**
     * 获取用户信息 2
     */
    fun getUserInfo_2() {
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserInfoById(hashMap),
                { t: BaseResponse<UserInfo>? ->
                    if (t?.success ?: throw NullPointerException()) {
                        // The profile is first saved as JSON under "userInfo", then loaded into
                        // UserExt, and only then posted, so observers see the updated stored
                        // state.
                        SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(t.data ?: throw NullPointerException())
                                ?: throw NullPointerException())
                        UserExt.INSTANCE.initUser(t.data ?: throw NullPointerException())
                        userInfo.value = t.data
                    } else {
                        t?.msg?.let { it1 -> showMsg(it1) }
                    }
                })
    }
}
