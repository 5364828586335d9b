package com.jallavel.youfushejiao.pal.ui.info

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.pal.http.ApiStore
import kotlin.reflect.KFunction1

/**
 * 高级认证VM
 */
class MidPalUserViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * 设置
     */
    fun authMiddleSet(hashMap: HashMap<String,Any>,uploadSuccess: KFunction1<Boolean, Unit>){
        observed(apiStores.authmiddleSet(hashMap)) {
            uploadSuccess(it!!.success)
        }
    }
}
