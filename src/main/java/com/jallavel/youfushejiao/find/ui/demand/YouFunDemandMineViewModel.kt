/*
 * Loads one user's profile and the terms that user released through ApiStore, and publishes each
 * result into LiveData for the screen to observe. setUserId must run before either fetch, because
 * both read userId.
 */
package com.jallavel.youfushejiao.find.ui.demand

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.TermInfo

class YouFunDemandMineViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

	var isRefreshing = false
	var isLoading = false

	var userInfo = MutableLiveData<UserInfo>()
	var termList = MutableLiveData<BaseResponse<List<TermInfo>>>()

	/**
	 * Reading this before setUserId throws UninitializedPropertyAccessException.
	 */
	private lateinit var userId:String

	fun setUserId(userId: String){
		this.userId = userId
	}

	fun getUserInfoById() {
		val map = HashMap<String, String>()
		map["userId"] = userId
		observed(getApiStores().getUserInfoById(map)) {
			if (it!!.success) {
				userInfo.value = it.data
			} else {
				showMsg(it.msg)
			}
		}
	}

	fun queryReleaseTermByUser(){
		val map = HashMap<String, String>()
		map["userId"] = userId
		observed(getApiStores().queryReleaseTermByUser(map)){
			// The whole response is posted unchanged, even a failed one, so the observer must
			// check success itself.
			termList.value = it
		}
	}
}
