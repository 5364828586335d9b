/*
 * Posts the album question request. Loading is dismissed first; on success the caller's callback
 * runs, and on failure the server message is shown instead.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore

class AlbumQuestionModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun albumInsertByQuestion(param: HashMap<String, Any>,success: () -> Unit) {
        observed(apiStores.albumInsertByQuestion(param)) {
            dismissLoading()
            if (it!!.success){
                success()
            }else{
                it.msg?.showMsg()
            }
        }
    }

}
