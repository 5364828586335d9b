/*
 * Drives a friend circle screen: it loads pages of circle posts into LiveData, sets a background
 * image, likes and unlikes posts, deletes posts, posts comments and sends reports. Each action
 * builds a parameter map, usually with the current user id from UserExt, and hands an ApiStore
 * call to observed. When the response's success flag is set, the action either updates LiveData or
 * calls the caller's callback with the position or id it passed in, so the screen can update its
 * own list. Loading is driven by page, so getCircleFriends must run before posts appear. Changing
 * the background takes two requests in order: upload the file, then send the upload's result as
 * the new back url.
 */
package com.jallavel.youfushejiao.find.ui.friend

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.FriendCircleEvent
import java.io.File
import java.util.LinkedList

class FriendCircleViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * Holds only the most recently loaded page of posts; each successful load replaces the value
     * rather than appending to it.
     */
    var friendCircleList = MutableLiveData<LinkedList<ResGetCircleFriend>>()
    /**
     * Current page index, sent as "index" in the load request; setting it triggers a reload
     * through the block registered in getCircleFriends.
     */
    val page = MutableLiveData<Int>()

    /**
     * Reloads the friend circle whenever the page changes, starting at page 1
     */
    fun getCircleFriends() {
        observed(page) {
            getCircleOfFriends()
        }
        // Set after the observer is registered so the first load runs with index 1.
        page.value = 1
    }

    private fun getCircleOfFriends() {
        val map = hashMapOf<String, Any>()
        // getUserId is forced non-null, so this throws before any request when no user id is
        // stored. The same id is sent as both userId and fcmUserId.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["fcmUserId"] = UserExt.INSTANCE.getUserId()!!
        // Forced non-null, so this only works once page has been set, as getCircleFriends does.
        map["index"] = page.value!!
        // Page size is fixed at 10 posts per request.
        map["count"] = 10
        observed(apiStores.getCircleOFriendsdemo(map)) {
          if (it!!.success){
              friendCircleList.value = it.data
          }else{
              showMsg(it.msg)
          }
        }
    }

    /**
     * 上传图片
     */
    fun uploadImageBack(
        path: String,
        uploadSuccess: () -> Unit
    ) {
        val file = File(path)
        observed(apiStores.uploadFile(file)) {
            if (it!!.success) {
                // The upload response's data, turned into a string, becomes the backUrl of the
                // second request.
                val setCircleOFriendBackV = it.data.toString()
                setCircleOFriendBack(setCircleOFriendBackV, uploadSuccess)
            } else {
                it.msg?.let { it1 -> showMsg(it1) }
            }
        }
    }

    /**
     * 修改背景图片
     */
    private fun setCircleOFriendBack(setCircleOFriendBackV: String, uploadSuccess: () -> Unit) {
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV  调用了  ")
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV     $setCircleOFriendBackV")

        val param = hashMapOf<String, String>()
        param["userId"] = UserExt.INSTANCE.getUserId()!!
        param["backUrl"] = setCircleOFriendBackV
        observed(apiStores.setCircleOFriendBack(param)) {
            if (it!!.success) {
                showMsg("设置成功")
                // The background is stored locally only after the server reports success, so the
                // local value follows the server's.
                UserExt.INSTANCE.setFriendCircleBackImg(setCircleOFriendBackV)
                uploadSuccess()
            } else {
                showMsg(it.msg)
            }
        }
    }

    /**
     * 点赞
     */
    fun fabulous(
        fposition: Int,
        fcmId: String,
        foucesceess: (Int) -> Unit
    ) {
        val map = hashMapOf<String, String>()
        map["uId"] = UserExt.INSTANCE.getUserId()!!
        map["fcmId"] = fcmId
        LogUtils.d("fabulous", map.toString())
        observed(apiStores.fabulous(map)) {
            if (it!!.success) {
                // The callback receives only the list position it was given; the caller updates
                // its own item. A failed like shows nothing.
                foucesceess(fposition)
            }
        }
    }

    /**
     * 取消点赞
     */
    fun cancelFabulous(
        fposition: Int,
        fcmId: String,
        delfoucessSuceess: (Int) -> Unit
    ) {
        val map = hashMapOf<String, String>()
        map["uId"] = UserExt.INSTANCE.getUserId()!!
        map["fcmId"] = fcmId
        observed(apiStores.cancelFabulous(map)) {
            if (it!!.success){
                delfoucessSuceess(fposition)
                LogUtils.d("cancelFabulous","取消点赞  成功")
            }else{
                LogUtils.d("cancelFabulous","取消点赞  失败")
            }
        }
    }

    /**
     * 删除朋友圈
     */
    fun CircleOFriendsdeleteById(cid: String, deleteSuccess: (String) -> Unit) {
        val map = hashMapOf<String, String>()
        map["cid"] = cid
        observed(apiStores.CircleOFriendsdeleteById(map)) {
            if (it!!.success) {
                // The callback receives the same cid that was passed in, so the caller can find
                // and remove that post.
                deleteSuccess(cid)
            }
        }
    }

    /**
     * Posts a comment; on success hands the local comment data to the callback
     */
    fun insertFriendsComment(
        commoninfo: HashMap<String, String>,
        fcircle: FriendCircleEvent,
        commonsuccess: (HashMap<String, Any>) -> Unit
    ) {
        // Built from local data before the request, so the callback can show the new comment
        // without reloading. The words entry is forced non-null, so commoninfo must contain
        // "words".
        val tesHas = hashMapOf<String, Any>()
        tesHas["words"] = commoninfo["words"]!!
        tesHas["cposition"] = fcircle.getCirclePositon()
        tesHas["commentType"] = fcircle.commentType
        // unameed is added only for REPLY comments, so callbacks must not expect it for other
        // comment types.
        if (fcircle.commentType == FriendCircleEvent.Type.REPLY){
            tesHas["unameed"] = fcircle.getUnameed()
        }
        observed(apiStores.insertFriendsComment(commoninfo)) {
            if (it!!.success) {
                commonsuccess(tesHas)
            }
        }
    }

    /**
     * Sends a report against userId with the given content, on behalf of the current user.
     */
    fun report(userId : String,content : String) {
        val output = HashMap<String,String>()
        output["userId"] = UserExt.INSTANCE.getUserId()!!
        output["reportUserId"] = userId
        output["msg"] = content
        observed(apiStores.Report(output)) {
            if (it!!.success){
              // Both outcomes show the server's message when it is present; nothing is shown when
              // msg is null.
              it.msg?.let { it1 -> showMsg(it1) }
            }else{
                it.msg?.let { it1 -> showMsg(it1) }
            }
        }
    }
}
