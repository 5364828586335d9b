/*
 * Declares the server endpoints for user account, password, phone binding, industry list,
 * feedback, wallet and coin records, search conditions, albums and photos, friend verification and
 * intention, payment orders, transfers, sharing, file upload and VIP purchases. Every method pairs
 * a path given in @POST or @GET with its parameters and returns a LiveData wrapping a BaseResponse
 * of the typed payload, so callers observe the returned LiveData for the result. Parameters travel
 * as a field map, except uploadFile, which takes a single File marked @MultiFile under
 * @FormUrlEncoded. All methods except sendSmsCode and uploadFile carry @ENCRYPT, and
 * getInviteInfoById is the only @GET.
 */
package com.jallavel.youfushejiao.mine.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.model.ServiceInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserIntentionInfo
import com.jallavel.common.model.UserShareInfo
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo
import com.jallavel.youfushejiao.mine.http.model.AlbumPicInfo
import com.jallavel.youfushejiao.mine.http.model.BangFriendDto
import com.jallavel.youfushejiao.mine.http.model.BuyVipDto
import com.jallavel.youfushejiao.mine.http.model.CoinCheckDto
import com.jallavel.youfushejiao.mine.http.model.CoinPaymentDto
import com.jallavel.youfushejiao.mine.http.model.SearchInfo
import com.jallavel.youfushejiao.mine.http.model.WalletBillInfo
import com.jallavel.youfushejiao.mine.http.model.WalletInfo
import com.jallavel.youfushejiao.mine.http.model.Walletbillallinfo
import com.jallavel.youfushejiao.mine.http.model.WxOrderDto

import java.io.File

/**
 * The map parameter types differ per method and callers must build the type each signature names.
 * HashMap<String, String> accepts only non-null string values, HashMap<String, Any> accepts
 * non-null values of any type, and Map<String, Any?> also admits nulls. Method names and paths do
 * not always match, so go by the path: albumInsertByQuestion posts to Album/updateByQuestion, and
 * buyVip, buyVipPerMonth and buyVipOnce reach three different Coin paths. queryAlbumPic returns a
 * MutableList of AlbumPicInfo, and setUserSearch returns an ArrayList of strings.
 */
interface ApiStore {
    /**
     * 获取验证码
     */
    @POST("dysmsapi/phoneCode")
    fun sendSmsCode(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<Boolean>>

    /**
     * 获取个人信息
     */
    @ENCRYPT
    @POST("User/selectById")
    fun getUserInfoById(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    /**
     * 邀请码
     */
    @ENCRYPT
    @GET("User/selectByLoginCode")
    fun getInviteInfoById(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * 注销账号接口
     */
    @ENCRYPT
    @POST("User/deleteUser")
    fun cancelAccount(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<UserInfo>>

    /**
     * 修改密码
     */
    @ENCRYPT
    @POST("User/updatePasswordByUserId")
    fun updatePasswordByUserId(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 获取行业列表
     */
    @ENCRYPT
    @POST("Industry/findAll")
    fun findIndustry(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<List<IndustryInfo>>>

    /**
     * 提交反馈
     */
    @ENCRYPT
    @POST("Feedback/feedback")
    fun feedBack(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 根据用户id查询所有的交易记录.
     */
    @ENCRYPT
    @POST("Order/selectByUser")
    fun selectWalletBill(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<List<WalletBillInfo>>>

    /**
     * 获取钱包信息
     */
    @ENCRYPT
    @POST("User/getWallet")
    fun getWallet(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<WalletInfo>>

    /**
     * 修改第三方手机号
     */
    @ENCRYPT
    @POST("Third/updatehoneNum")
    fun ThirdupdatephoneNum(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 绑定手机号
     */
    @ENCRYPT
    @POST("User/updatephoneNum")
    fun updatephoneNum(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 金币使用记录
     */
    @ENCRYPT
    @POST("CoinRecord/queryByUserId")
    fun CoinRecordqueryByUserId(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<List<Walletbillallinfo>>>

    /**
     * 获取用户搜索条件
     */
    @ENCRYPT
    @POST("UserSearch/getUserSearch")
    fun getUserSearch(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<SearchInfo>>

    /**
     * 保存用户搜索条件
     */
    @ENCRYPT
    @POST("UserSearch/setUserSearch")
    fun setUserSearch(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<ArrayList<String>>>

    /**
     * 获取相册列表
     */
    @ENCRYPT
    @POST("Album/queryByUserId")
    fun queryAlbum(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<List<AlbumInfo>>>

    /**
     * 查询邦好友次数
     */
    @ENCRYPT
    @POST("UserSearch/queryFriendBoom")
    fun queryFriendBoom(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<BangFriendDto>>

    /**
     * 保存相册(添加)
     */
    @ENCRYPT
    @POST("Album/updateByQuestion")
    fun albumInsertByQuestion(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<String>>

    /**
     * 新增照片详情
     */
    @ENCRYPT
    @POST("Photo/insertPhoto")
    fun insertPhoto(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<AlbumPicInfo>>

    /**
     * 删除照片详情
     */
    @ENCRYPT
    @POST("Photo/deletePhoto")
    fun deletePhoto(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>


    /**
     * 根据相册id查询相册详情信息
     */
    @ENCRYPT
    @POST("Photo/selectByAlbumId")
    fun queryAlbumPic(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<MutableList<AlbumPicInfo>>>

    /**
     * 邦好友回答问题
     */
    @ENCRYPT
    @POST("FriendManage/setVerification")
    fun setVerification(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<AnswerInfo>>

    /**
     * 设置加好友验证方式
     */
    @ENCRYPT
    @POST("FriendManage/setAddType")
    fun setAddType(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

    /**
     * 邦好友查询问题情况
     */
    @ENCRYPT
    @POST("FriendManage/getVerification")
    fun getVerification(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<AnswerInfo>>

    /**
     * 获取用户意向信息接口
     */
    @ENCRYPT
    @POST("User/queryFriendIntention")
    fun getUserIntentionInfoById(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<UserIntentionInfo>>

    /**
     * 设置用户意向接口
     */
    @ENCRYPT
    @POST("User/setFriendIntention")
    fun setUserIntentionInfoById(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<UserIntentionInfo>>

    /**
     * 恢复单身接口
     */
    @ENCRYPT
    @POST("User/resetFriendObjective")
    fun resetUserIntentionInfoById(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<Any>>

    /**
     * 微信支付,获取订单信息
     */
    @ENCRYPT
    @POST("Pay/wxOrder")
    fun wxOrder(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<WxOrderDto>>

    /**
     *  支付宝支付,获取订单信息
     */
    @ENCRYPT
    @POST("Pay/zfbOrder")
    fun aliPayOrder(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * 转账到支付宝接口
     */
    @ENCRYPT
    @POST("Transfer/zfbAndroid")
    fun transferZfb(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<String>>

    /**
     * 用户分享时调取接口
     */
    @ENCRYPT
    @POST("activity/check")
    fun getUserShareInfoById(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<UserShareInfo>>

    /*
    用户分享返回掉用接口
     */
    @ENCRYPT
    @POST("activity/back")
    fun setUserShareInfoById(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<Any>>


    /**
     * 解密查询币数
     */
    @ENCRYPT
    @POST("Coin/check")
    fun coinCheck(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<CoinCheckDto>>

    /**
     * 金币查看相册扣款
     */
    @ENCRYPT
    @POST("Coin/photoPayment")
    fun coinPhotoPayment(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<CoinPaymentDto>>

    /**
     * 上传文件
     */
    @FormUrlEncoded
    @POST("file/upload")
    fun uploadFile(@MultiFile image: File): LiveData<BaseResponse<String>>

    /**
     * 获取用户服务时间信息
     */
    @ENCRYPT
    @POST("User/queryUserServiceTime")
    fun queryUserServiceTime(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<ServiceInfo>>

    /**
     * 购买VIP
     */
    @ENCRYPT
    @POST("Coin/buyVip")
    fun buyVip(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<BuyVipDto>>

    /**
     * 购买VIP每月
     */
    @ENCRYPT
    @POST("Coin/buyService")
    fun buyVipPerMonth(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<BuyVipDto>>

    /**
     * 购买VIP一次
     */
    @ENCRYPT
    @POST("Coin/buySerivceOne")
    fun buyVipOnce(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<BuyVipDto>>

}
