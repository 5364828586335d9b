/*
 * Declares the app's server endpoints as an annotated interface, one method per call. Each method
 * returns LiveData, so callers observe the response asynchronously rather than blocking. @GET or
 * @POST gives the relative path, @FieldMap passes the request parameters as a map, and @ENCRYPT
 * marks most calls. @HOST points accessToken at the WeChat API host, and that call is also the
 * only one whose result is not wrapped in BaseResponse.
 */
package com.jallavel.youfushejiao.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.HOST
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserShareInfo
import com.jallavel.youfushejiao.http.model.ThirdLoginDto
import com.jallavel.youfushejiao.http.model.WeiXinInfo
import com.jallavel.youfushejiao.mine.http.model.BuyVipDto

import java.io.File
import java.util.HashMap

interface ApiStore {

    /**
     * 用户注册
     */
    @ENCRYPT
    @GET("User/register")
    fun commitRegister(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    /**
     * 发送验证码
     */
    @POST("dysmsapi/phoneCode")
    fun sendSmsCode(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<Boolean>>

    /**
     * Phone login. It returns UserInfo in BaseResponse, the same result type as registration and
     * the other login calls.
     */
    @ENCRYPT
    @POST("User/loginByPhone")
    fun loginByPhone(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    /**
     * 重置密码
     */
    @ENCRYPT
    @POST("User/updatePassword")
    fun commitPassWord(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<Boolean>>

    /**
     * 第三方授权
     */
    @ENCRYPT
    @POST("Third/login")
    fun thirdLogin(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<ThirdLoginDto>>

    /**
     * 微信授权
     */
    @GET("sns/oauth2/access_token")
    @HOST(host = "https://api.weixin.qq.com/")
    fun accessToken(@FieldMap hashMap: Map<String, Any?>): LiveData<WeiXinInfo>


    /**
     * Registration after a third-party login. Unlike the other map calls, it takes HashMap<String,
     * String>, so every value must already be a string.
     */
    @ENCRYPT
    @POST("Third/register")
    fun commitThirdRegister(@FieldMap hashMap: HashMap<String, String>): LiveData<BaseResponse<UserInfo>>

    /**
     * 更新设备令牌
     */
    @ENCRYPT
    @POST("User/updateDeviceToken")
    fun updateDeviceToken(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * 提交完善的个人信息
     */
    @ENCRYPT
    @POST("User/refined")
    fun updateUserInfo(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    @FormUrlEncoded
    @POST("file/upload")
    fun uploadFile(@MultiFile file: File): LiveData<BaseResponse<String>>

    /**
     * Takes no parameters; the response data is a String.
     */
    @ENCRYPT
    @GET("User/getMakeFriends")
    fun getFriendRemark(): LiveData<BaseResponse<String>>

    /**
     * 更新地区
     */
    @ENCRYPT
    @POST("User/updateRegion")
    fun updateRegion(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * 更新经纬度
     */
    @ENCRYPT
    @POST("UserSearch/setUserdistance")
    fun setUserdistance(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * Separate from loginByPhone, with its own "User/phonelogin" path; both return UserInfo.
     */
    @ENCRYPT
    @POST("User/phonelogin")
    fun loginOnlyPhone(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    /**
     *  查询用户信息
     */
    @ENCRYPT
    @POST("User/selectById")
    fun getUserInfoById(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    /**
     *  活动数据校验
     */
    @ENCRYPT
    @POST("activity/check")
    fun getUserShareInfoById(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<UserShareInfo>>

    /**
     * 活动数据回传
     */
    @ENCRYPT
    @POST("activity/back")
    fun setUserShareInfoById(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<Any>>

    /**
     * Posts to "Coin/buyService" and receives a BuyVipDto in the response.
     */
    @ENCRYPT
    @POST("Coin/buyService")
    fun buyVipPerMonth(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<BuyVipDto>>

    /**
     * Sends the registration id from the parameter map; the response data is a Boolean.
     */
    @ENCRYPT
    @POST("YoufuMsg/setRegistrationId")
    fun setRegistrationId(@FieldMap hashMap: Map<String, Any?>): LiveData<BaseResponse<Boolean>>
}
