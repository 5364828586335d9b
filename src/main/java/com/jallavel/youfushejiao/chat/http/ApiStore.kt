/*
 * Declares the chat module's server calls as annotated interface methods. Each posts to a relative
 * path and returns a LiveData of BaseResponse wrapping a typed result. All methods except
 * uploadFile are marked @ENCRYPT and, apart from demogetGroupId, pass their fields as a map
 * through @FieldMap. uploadFile instead sends one File through @MultiFile under @FormUrlEncoded.
 */
package com.jallavel.youfushejiao.chat.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.youfushejiao.chat.bean.ReportPageBean
import com.jallavel.youfushejiao.chat.http.model.ReportBean
import com.jallavel.youfushejiao.chat.http.model.YoufuMsgBean
import com.jallavel.youfushejiao.mine.http.model.BuyVipDto
import com.jallavel.youfushejiao.mine.http.model.CoinCheckDto
import com.jallavel.youfushejiao.mine.http.model.CoinPaymentDto
import com.jallavel.youfushejiao.mine.http.model.WalletInfo

import java.io.File
import java.util.HashMap

/**
 * 接口列表
 */
interface ApiStore {

    /**
     * The map holds only string values and the result is a YoufuMsgBean.
     */
    @ENCRYPT
    @POST("YoufuMsg/queryByUserId")
    fun queryYoufuMsg(@FieldMap map : HashMap<String, String>): LiveData<BaseResponse<YoufuMsgBean>>

    /**
     * Unlike most calls here, the map takes Any values, so fields that are not strings can be
     * passed.
     */
    @ENCRYPT
    @POST("friendApply/insert")
    fun insert(@FieldMap map : HashMap<String, Any>): LiveData<BaseResponse<Boolean>>

    /**
     * Also takes an Any-valued map and returns a CoinCheckDto.
     */
    @ENCRYPT
    @POST("Coin/check")
    fun coinCheck(@FieldMap map : HashMap<String, Any>): LiveData<BaseResponse<CoinCheckDto>>

    @ENCRYPT
    @POST("Coin/photoPayment")
    fun coinPhotoPayment(@FieldMap map : HashMap<String, String>): LiveData<BaseResponse<CoinPaymentDto>>

    @ENCRYPT
    @POST("FriendManage/deleteByUserIdAndFriendId")
    fun deleteByUserIdAndFriendId(@FieldMap map : HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * The only call with no parameters, and its result is a plain string.
     */
    @ENCRYPT
    @POST("demo/getGroupId")
    fun demogetGroupId(): LiveData<BaseResponse<String>>

    @ENCRYPT
    @POST("User/selectById")
    fun getUserInfoById(@FieldMap map : HashMap<String, String>): LiveData<BaseResponse<UserInfo>>
    @ENCRYPT
    @POST("User/getWallet")
    fun getWallet(@FieldMap map : HashMap<String, String>): LiveData<BaseResponse<WalletInfo>>

    @FormUrlEncoded
    @POST("file/upload")
    fun uploadFile(@MultiFile image: File): LiveData<BaseResponse<String>>

    /**
     * Returns the same BuyVipDto as buyVipPerMonth and differs only in path.
     */
    @ENCRYPT
    @POST("Coin/buySerivceOne")
    fun buyVipOnce(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<BuyVipDto>>

    @ENCRYPT
    @POST("Coin/buyService")
    fun buyVipPerMonth(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<BuyVipDto>>


    /**
     * The result list is mutable, unlike the List returned by the other list calls.
     */
    @ENCRYPT
    @POST("Weekly/count")
    fun weeklyCount(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<MutableList<ReportPageBean>>>


    @ENCRYPT
    @POST("Weekly/list")
    fun weeklyList(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<List<ReportBean>>>


    /**
     * Takes an Any-valued map like insert and coinCheck.
     */
    @ENCRYPT
    @POST("FriendManage/deleteFriends")
    fun deleteFriends(@FieldMap  map: HashMap<String, Any>): LiveData<BaseResponse<String>>


    /**
     * Returns ReportPageBean items, the same element type as weeklyCount.
     */
    @ENCRYPT
    @POST("FriendManage/addFriend")
    fun FriendManageaddFriend(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<List<ReportPageBean>>>


    /**
     * Same request and result types as FriendManageaddFriend, but a different path.
     */
    @ENCRYPT
    @POST("FriendManage/skip")
    fun FriendManageaddskip(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<List<ReportPageBean>>>

    /**
     * Returns a BuyVipDto like the purchase calls.
     */
    @ENCRYPT
    @POST("FriendManage/addFriendForBoom")
    fun addFriendForBoom(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<BuyVipDto>>





    /**
     * Pairs with removeBlack, and both return a string.
     */
    @ENCRYPT
    @POST("FriendManage/blackFriend")
    fun blackFriend(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<String>>

    @ENCRYPT
    @POST("FriendManage/removeBlack")
    fun removeBlack(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * Posts to the getVerification path and returns an AnswerInfo.
     */
    @ENCRYPT
    @POST("FriendManage/getVerification")
    fun getQuestion(@FieldMap  map: HashMap<String, String>): LiveData<BaseResponse<AnswerInfo>>




}
