/*
 * Declares the HTTP endpoints this module calls: banner ads, release queries and posts, plaza and
 * friend-circle posts, likes, comments, reports, user details and industry lists. Each method
 * names a server path through @GET or @POST and returns a LiveData of BaseResponse, so callers
 * read results by observing rather than from a direct return value. Request fields go in a HashMap
 * passed as @FieldMap. Most maps hold String values, but insertRelease, sendPlaza,
 * sendCircleOFriends and the three friend-circle list queries take Any values. Every method except
 * uploadFile is marked @ENCRYPT. uploadFile instead sends a File through @MultiFile under
 * @FormUrlEncoded and yields a String result.
 */
package com.jallavel.youfushejiao.find.http

import androidx.lifecycle.LiveData

import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.IndustryInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.youfushejiao.find.http.model.CircleBackImg
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.http.model.TermInfo
import com.jallavel.youfushejiao.find.http.model.advertyInfo
import com.jallavel.youfushejiao.find.http.param.ResFriendCircle

import java.io.File
import java.util.HashMap
import java.util.LinkedList

interface ApiStore {
    /**
     * Takes no fields at all, so the POST carries no field map, only the path.
     */
    @ENCRYPT
    @POST("adverty/phoneCode")
    fun getBannerList(): LiveData<BaseResponse<List<advertyInfo>>>


    /**
     * 查询正在进行的所有需求信息
     */
    @ENCRYPT
    @POST("Release/queryByTerm")
    fun queryReleaseTerm(@FieldMap map: HashMap<String, String>?): LiveData<BaseResponse<List<TermInfo>>>

    /**
     * 需求发详情
     */
    @ENCRYPT
    @GET("Release/queryByUserId")
    fun queryReleaseTermByUser(@FieldMap map: HashMap<String, String>?): LiveData<BaseResponse<List<TermInfo>>>

    /**
     * 上传附件
     */
    @FormUrlEncoded
    @POST("file/upload")
    fun uploadFile(@MultiFile image: File): LiveData<BaseResponse<String>>


    /**
     * Unlike the sendPlaza and sendCircleOFriends posting calls below it, this one yields a
     * Boolean rather than a String. Its map has Any values, so entries need not be strings.
     */
    @ENCRYPT
    @POST("Release/insertRelease")
    fun insertRelease(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Boolean>>

    /**
     * 广场区发送信息
     */
    @ENCRYPT
    @POST("SquareMessage/sendSquareMessage")
    fun sendPlaza(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<String>>

    /**
     * 好友圈发送信息
     */
    @ENCRYPT
    @POST("CircleOFriends/sendCircleOFriends")
    fun sendCircleOFriends(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<String>>

    /**
     * 根据用户获取自己的朋友圈
     */
    @ENCRYPT
    @POST("CircleOFriends/selectByUserId")
    fun CircleOFriendsselectByUserId(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<LinkedList<ResGetCircleFriend>>>

    /**
     * 获取好友朋友圈
     */
    @ENCRYPT
    @POST("CircleOFriends/selectById")
    fun CircleOFriendsselectByUserIdDetails(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<LinkedList<ResGetCircleFriend>>>

    /**
     * 获取最新动态
     */
    @ENCRYPT
    @POST("CircleOFriends/getCircleOFriends")
    fun getCircleOFriendsdemo(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<LinkedList<ResGetCircleFriend>>>

    /**
     * 获取最新消息提醒
     */
    @ENCRYPT
    @POST("CircleOFriends/queryNewMessage")
    fun CircleOFriendsqueryNewMessage(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<List<ResFriendCircle>>>

    /**
     *获取朋友圈背景
     */
    @ENCRYPT
    @POST("CircleOFriends/getCircleOFriendBack")
    fun getCircleOFriendBack(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<CircleBackImg>>

    /**
     * 删除朋友圈信息
     */
    @ENCRYPT
    @POST("CircleOFriends/deleteById")
    fun CircleOFriendsdeleteById(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 查询用户详细信息
     */
    @ENCRYPT
    @POST("User/selectById")
    fun getUserInfoById(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<UserInfo>>

    /**
     * 更新已查看信息
     */
    @ENCRYPT
    @POST("CircleOFriends/updateNewMessage")
    fun CircleOFriendsupdateNewMessage(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<ResFriendCircle>>

    /**
     * 朋友圈点赞
     */
    @ENCRYPT
    @POST("FriendsFabulous/fabulous")
    fun fabulous(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 取消朋友圈点赞
     */
    @ENCRYPT
    @POST("FriendsFabulous/cancelFabulous")
    fun cancelFabulous(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 评论
     */
    @ENCRYPT
    @POST("FriendsComment/insertFriendsComment")
    fun insertFriendsComment(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 上传朋友圈背景
     */
    @ENCRYPT
    @POST("CircleOFriends/setCircleOFriendBack")
    fun setCircleOFriendBack(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 提交举报信息
     */
    @ENCRYPT
    @POST("report/insert")
    fun Report(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<String>>

    /**
     * 所有行业信息
     */
    @ENCRYPT
    @POST("Industry/findAll")
    fun findIndustry(@FieldMap map: HashMap<String, String>): LiveData<BaseResponse<List<IndustryInfo>>>
}
