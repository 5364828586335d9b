/*
 * Loads one user's friend-circle posts into LiveData and sends like, unlike, delete, comment and
 * report requests through ApiStore using the base class's observed helper. Most actions build a
 * string map, usually with the current user id, and on success hand the caller a local value so
 * the UI can update without reloading. Which value comes back depends on the action: a list
 * position, the deleted cid, or a prepared comment map.
 */
package com.jallavel.youfushejiao.find.ui.friend

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent
import java.util.HashMap
import java.util.LinkedList

class SomeOneFriendCircleDetailsViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Replaced whole with response.data on each successful load, so observers receive the new
     * list.
     */
    var friendCircleList = MutableLiveData<LinkedList<ResGetCircleFriend>>()

    /**
     * Only forwards to the private loader; strinddg is used as the fcmId.
     */
    fun CircleOFriendsselectByUserId(strinddg :String){
        CircleOFriendsselectByserId(strinddg)
    }

    private fun CircleOFriendsselectByserId(fcmId: String) {
        val map = HashMap<String,Any>()
        // userId!! throws if no user id is set, before any request is built.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["fcmId"]=fcmId
        observed(
            apiStores.CircleOFriendsselectByUserIdDetails(map),
            {response ->
                if (response!!.success) {
                    friendCircleList.value = response.data
                } else {
                    response.msg.showMsg()
                }
            }
        )
    }

    //我的点赞
    fun fabulous(fposition:Int,fcmId: String,foucesceess: (Int) -> Unit) {
        val map = HashMap<String,String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"]=fcmId
        LogUtils.d("fabulous", map.toString())
        observed(
            apiStores.fabulous(map),
            {
                // The callback gets the list position, not the id.
                if (it!!.success) {
                    // fposition is not sent to the server; it is handed back unchanged so the
                    // caller can update that row.
                    foucesceess(fposition)
                }
            }
        )
    }


    //取消点赞
    fun cancelFabulous(fposition:Int,fcmId: String,delfoucessSuceess: (Int) -> Unit) {
        val map = HashMap<String,String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"]=fcmId
        observed(
            apiStores.cancelFabulous(map),
            {
                // On failure the caller's callback is not run; only a log line is written.
                if (it!!.success) {
                    delfoucessSuceess(fposition)
                    LogUtils.d("cancelFabulous", "取消点赞  成功")
                } else {
                    LogUtils.d("cancelFabulous", "取消点赞  失败")
                }
            }
        )
    }

    /**
     * Only the cid is sent here, with no user id.
     */
    fun CircleOFriendsdeleteById(cid: String, deleteSuccess: (String) -> Unit){
        val map = HashMap<String,String>()
        map["cid"] = cid
        observed(
            apiStores.CircleOFriendsdeleteById(map),
            {
                // The callback receives the deleted cid.
                if (it!!.success) {
                    deleteSuccess(cid)
                }
            }
        )
    }


    //评论
    fun insertFriendsComment(commoninfo:HashMap<String,String>,fcircle: SomeFriendCircleEvent,commonsuccess: (HashMap<String, Any>) -> Unit) {
        //前端设置的参数，回参给sccess
        val element = HashMap<String, Any>()
        // Throws if commoninfo has no "words" key, so no request is sent in that case.
        element["words"] = commoninfo["words"]!!//评论的内容
        element["cposition"] = fcircle.circlePositon//评论的位置
        element["commentType"] = fcircle.commentType//评论的类型：评论、回复
        // unameed is added only for replies, so a plain comment's element map has no such key.
        if (fcircle.commentType == SomeFriendCircleEvent.Type.REPLY) {
            element["unameed"] = fcircle.unameed//回复对象
        }
        // commoninfo is sent as given; element is passed to commonsuccess only on success.
        observed(
            apiStores.insertFriendsComment(commoninfo),
            {
                if (it!!.success) {
                    commonsuccess(element)
                }
            }
        )
    }

    fun report(userId:String,content: String) {
        val map = HashMap<String,String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["reportUserId"] = userId
        map["msg"] = content
        observed(
            apiStores.Report(map),
            {
                // Both branches show the server message, and nothing is shown when msg is null.
                if (it!!.success) {
                    it.msg?.showMsg()
                } else {
                    it.msg?.showMsg()
                }
            }
        )
    }
}
