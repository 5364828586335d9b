/*
 * Declares the pal module's POST endpoints: a file upload, the auth steps (face id, primary,
 * middle and senior set, status check and verification details), user search, friend requests and
 * management, reporting and industry lookup. Each method returns LiveData of a BaseResponse, so
 * callers observe the result instead of receiving it directly. Parameters travel as a field map,
 * and its key and value types differ per method, from String-only to nullable Any. Every endpoint
 * except uploadFile is marked @ENCRYPT.
 */
package com.jallavel.youfushejiao.pal.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserIntentionInfo
import com.jallavel.youfushejiao.pal.http.model.AuthCheckDto
import com.jallavel.youfushejiao.pal.http.model.PalVerificationInfo
import com.jallavel.youfushejiao.pal.http.model.RESgetFaceid

import java.io.File

interface ApiStore {

    @POST("file/upload")
    @FormUrlEncoded
    fun uploadFile(@MultiFile image: File): LiveData<BaseResponse<String>>

    @ENCRYPT
    @POST("auth/getFaceId")
    fun authgetFaceId(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<RESgetFaceid>>

    @ENCRYPT
    @POST("auth/primarySet")
    fun authprimarySet(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    @ENCRYPT
    @POST("auth/middleSet")
    fun authmiddleSet(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<String>>

    /**
     * Posts to auth/seniorSet even though it is named setVerification; map values may be null and
     * the reply is a Boolean.
     */
    @ENCRYPT
    @POST("auth/seniorSet")
    fun setVerification(@FieldMap map: HashMap<String, Any?>): LiveData<BaseResponse<Boolean>>

    /**
     * The reply holds one flag per level: primary, middle and senior.
     */
    @ENCRYPT
    @POST("auth/authCheck")
    fun authCheck(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<AuthCheckDto>>

    @ENCRYPT
    @POST("auth/Verification")
    fun getVerification(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<PalVerificationInfo>>

    @ENCRYPT
    @POST("UserSearch/queryUserByUserSearch")
    fun queryUserByUserSearch(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<List<UserInfo>>>

    /**
     * Versioned, auth-specific search that gives the same List<UserInfo> reply as
     * queryUserByUserSearch.
     */
    @ENCRYPT
    @POST("UserSearch/v2/queryUserByUserSearchAuth")
    fun queryUserByUserSearchAuth(@FieldMap map: HashMap<String, Any?>): LiveData<BaseResponse<List<UserInfo>>>

    @ENCRYPT
    @POST("friendApply/insert")
    fun insert(@FieldMap map: HashMap<String, Any?>): LiveData<BaseResponse<Boolean>>

    @ENCRYPT
    @POST("User/queryFriendIntention")
    fun getUserIntentionInfoById(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<UserIntentionInfo>>

    @ENCRYPT
    @POST("User/selectById")
    fun getUserInfoById(@FieldMap map: Map<String, Any?>): LiveData<BaseResponse<UserInfo>>

    @ENCRYPT
    @POST("report/insert")
    fun report(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<String>>

    /**
     * Calls FriendManage/getVerification and yields an AnswerInfo, which differs from
     * getVerification above.
     */
    @ENCRYPT
    @POST("FriendManage/getVerification")
    fun getQuestion(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<AnswerInfo>>

    /**
     * Both addFriend and skip (below) reply with a list of Booleans rather than a single one.
     */
    @ENCRYPT
    @POST("FriendManage/addFriend")
    fun friendManageAddFriend(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<List<Boolean>>>

    @ENCRYPT
    @POST("FriendManage/checkCount")
    fun getAddFriendTime(@FieldMap map: MutableMap<String, Any?>): LiveData<BaseResponse<Boolean>>

    @ENCRYPT
    @POST("FriendManage/skip")
    fun friendManageAddSkip(@FieldMap map: HashMap<String, Any?>): LiveData<BaseResponse<List<Boolean>>>

    /**
     * The response, its body and each element are all nullable, so callers must check every level.
     */
    @ENCRYPT
    @POST("Industry/findAll")
    fun findIndustry(
        @FieldMap map: HashMap<String, String>
    ): LiveData<BaseResponse<List<IndustryInfo?>?>?>


}
