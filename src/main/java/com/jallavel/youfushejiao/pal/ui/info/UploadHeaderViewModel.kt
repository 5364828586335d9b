/*
 * Uploads the file at a local path through ApiStore.uploadFile. On success it passes the response
 * data to the callback; otherwise it shows the server message, if there is one.
 */
package com.jallavel.youfushejiao.pal.ui.info

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore
import java.io.File
import kotlin.reflect.KFunction

class UploadHeaderViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun uploadImageBack(path: String,uploadSuccess : KFunction<Unit>) {
        observed(
            apiStores.uploadFile(
               File(path),
            )
        ){
            // The callback is cast to (String) -> Unit, so it must take one String.
            if (it!!.success){
                (uploadSuccess as (String) -> Unit)(it.data!!)
            } else {
                it.msg?.let { msg -> showMsg(msg) }
            }
        }
    }
}
