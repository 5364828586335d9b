package com.jallavel.youfushejiao.pal.ui.info

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore
import java.io.File
import kotlin.reflect.KFunction1

/**
 * 高级认证VM
 */
class MidPalUserViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * 设置
     */
    fun authMiddleSet(hashMap: HashMap<String,Any>,uploadSuccess: KFunction1<Boolean, Unit>){
        // the card's picture goes up first, and the server keeps its URL, not the phone's path
        observed(apiStores.uploadFile(File(hashMap["cardedImg"].toString()))) { picture ->
            if (!picture!!.success) {
                showMsg(picture.msg)
                return@observed
            }
            hashMap["cardedImg"] = picture.data!!
            observed(apiStores.authmiddleSet(hashMap)) {
                uploadSuccess(it!!.success)
            }
        }
    }
}
