/*
 * Describes two POST endpoints through annotations. Each is marked ENCRYPT, sends its HashMap as
 * form fields and returns a LiveData of BaseResponse<Any>.
 */
package com.jallavel.common.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.POST

interface ApiStore {

    //上传在线时长
    @ENCRYPT
    @POST("User/quit")
    fun uploadOnLineTime(@FieldMap data:HashMap<String,Any>):LiveData<BaseResponse<Any>>

    //添加好友（炸弹专用）
    @ENCRYPT
    @POST("FriendManage/addFriendForBoom")
    fun addFriendForBoom(@FieldMap data:HashMap<String,Any>):LiveData<BaseResponse<Any>>

}
