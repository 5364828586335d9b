/*
 * Uploads a file and, when the response reports success, publishes the returned data as a string
 * to imagePhoto for observers.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info

import androidx.lifecycle.MutableLiveData
import com.tencent.qcloud.tim.uikit.http.ApiStore
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import java.io.File

class GroupTestPicModel : BaseViewModel<ApiStore>(ApiStore::class.java){
    val imagePhoto = MutableLiveData<String>()


    fun userUploadFile(userId: String ) {

        // The argument is used as the file path.
        val file = File(userId)

        observed(apiStores.uploadFile(file )
        ) {
            if (it!!.success) {
               imagePhoto.value=it.data.toString()
                LogUtils.d("LoginViewModel", "                this.data!!.userId")
            }
        }


    }

}
