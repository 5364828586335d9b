/*
 * Uploads a local file through ApiStore and passes the server's returned data, as a string, to a
 * caller-supplied onUploadResult listener.
 */
package com.jallavel.youfushejiao.chat.ui.group

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.youfushejiao.chat.http.ApiStore
import java.io.File

class GroupModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    //上传文件
    fun userUploadFile(filePath: String,onUploadResult:onUploadResult){
        val file = File(filePath) //获取到file对象
        // The listener is called only on success, so a failed upload gives the caller no callback.
        observed(getApiStores().uploadFile(file)) {
            if (it!!.success) {
                onUploadResult.upSuccess(it.data.toString())
                LogUtils.d("LoginViewModel", "                this.data!!.userId")
            }
        }
    }


    /**
     * Has a single success method and no failure method.
     */
    interface onUploadResult {
        fun upSuccess( filePath: String)
    }

}
