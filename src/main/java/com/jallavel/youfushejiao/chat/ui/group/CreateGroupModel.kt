/*
 * Wraps two ApiStore calls, fetching a group id and uploading a file, each run through
 * BaseViewModel's observed. Both follow one shape. A successful response has its data turned into
 * a string and passed to the caller's callback interface. Otherwise the server's msg is shown and
 * the callback is never called.
 */
package com.jallavel.youfushejiao.chat.ui.group

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.http.ApiStore
import java.io.File

class CreateGroupModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun demogetGroupId( groupid: onGetGroupid) {
        // The `it!!` throws if the response passed to the block is null.
        observed(getApiStores().demogetGroupId()) {
            if (it!!.success){
                groupid.upSuccess(it.data.toString())
            }else{
                showMsg(it.msg)
            }

        }
    }

    fun userUploadFile(filePath: String, result: onUploadResult) {
        // The File is built from the path as given, with no existence check, and passed straight
        // to uploadFile.
        val file = File(filePath)
        // Only success reaches the callback; on failure the server message is shown.
        observed(getApiStores().uploadFile(file)) {
            if (it!!.success) {
                result.upSuccess(it.data.toString())
                LogUtils.d("LoginViewModel", "                this.data!!.userId")
            } else {
                showMsg(it.msg)
            }

        }
    }


    /**
     * Despite the parameter name, this receives whatever data.toString() yields from the upload
     * response.
     */
    interface onUploadResult {
        fun upSuccess(filePath: String)
    }
    interface onGetGroupid {

        fun upSuccess(ids: String)
    }


}
