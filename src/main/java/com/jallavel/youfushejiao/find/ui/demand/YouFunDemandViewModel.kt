/*
 * Fetches released terms with filters chosen by the caller, and supplies a cached list of industry
 * names. findIndustry answers from the cache when it has one. Otherwise it requests the industries
 * and hands them to mapData, which keeps only each name, caches the list and passes it to the
 * callback on the main thread.
 */
package com.jallavel.youfushejiao.find.ui.demand

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.TermInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class YouFunDemandViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

	var isRefreshing = false
	var isLoading = false
	//行业
	private var industryList:List<String>? = null
	var termList = MutableLiveData<BaseResponse<List<TermInfo>>>()

	fun queryReleaseTerm(param: HashMap<String, String>?) {
		observed(getApiStores().queryReleaseTerm(param)) {
			termList.value = it
		}
	}

	fun findIndustry(block:(List<String>)->Unit) {
		industryList?.let {
			block(it)
		}?:let {
			val map = HashMap<String, String>()
			// Throws NullPointerException when UserExt holds no user id.
			map["userId"] = UserExt.INSTANCE.userId!!
			showLoading()
			observed(getApiStores().findIndustry(map)) {
				dismissLoading()
				if (it!!.success) {
					mapData(it.data,block)
				} else {
					// An empty list is cached when the request fails, so later calls get it back
					// at once and never retry.
					industryList = ArrayList()
					showMsg(it.msg)
					block(industryList!!)
				}
			}
		}
	}

	@SuppressLint("CheckResult")
	private fun mapData(data: List<IndustryInfo>?,block:(List<String>)->Unit) {
		// A null payload becomes an empty list, so block still runs with an empty result.
		Observable.fromIterable(data ?: ArrayList<IndustryInfo>())
				.flatMap { pic ->
					Observable.create(ObservableOnSubscribe<String> { observale ->
						observale.onNext(pic.name)
						observale.onComplete()
					})
				}
				.toList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					// Once this list is cached, later findIndustry calls skip the network.
					industryList = it
					block(industryList!!)
				}) { e -> e.printStackTrace() }
	}

}
