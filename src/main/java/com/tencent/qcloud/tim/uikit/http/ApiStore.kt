/*
 * Declares the two POST calls this module makes. Each returns LiveData carrying a BaseResponse
 * with a String payload: one sends a single File, the other sends a field map.
 */
package com.tencent.qcloud.tim.uikit.http

import androidx.lifecycle.LiveData
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import java.io.File

interface ApiStore {

    /**
     * 上传图片
     */
    @FormUrlEncoded
    @POST("file/upload")
    fun  uploadFile(@MultiFile image: File): LiveData<BaseResponse<String>>

    /**
     *入群
     */
    @ENCRYPT
    @POST("Group/joinGroup")
    fun GroupjoinGroup( @FieldMap  body: HashMap<String, Any>): LiveData<BaseResponse<String>>
}
