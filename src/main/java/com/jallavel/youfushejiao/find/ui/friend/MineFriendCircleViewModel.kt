/*
 * Backs the current user's friend-circle screen. It loads posts into friendCircleList and uploads
 * a cover image, then saves that image's URL as the background. It also sends like, unlike, delete
 * and comment requests. Every request builds a parameter map keyed by the current user's id and
 * hands the result back only on success, through LiveData or a caller-supplied callback.
 */
package com.jallavel.youfushejiao.find.ui.friend

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.MineFriendCircleEvent

import java.io.File
import java.util.LinkedList


class MineFriendCircleViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Each successful load replaces the whole list with the response data; earlier pages are not
     * appended.
     */
    var friendCircleList: MutableLiveData<LinkedList<ResGetCircleFriend>> = MutableLiveData()
    val page = MutableLiveData<Int>()


    /**
     * The block passed to observed reads page.value, so page is set to 1 right after observed is
     * called; calling this again registers another observer.
     */
    fun getCircleFriends() {
        page.observed { getCircleOfFriends() }
        page.value = 1
    }


    private fun getCircleOfFriends() {
        val map: HashMap<String, Any> = HashMap()
        // The double-bang on userId throws if no user is stored, and so does the one on page.value
        // below; userId and fcmUserId both carry the same current user id.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["fcmUserId"] = UserExt.INSTANCE.userId!!
        map["index"] = page.value!!
        // Each request asks for 10 posts starting at the current page index.
        map["count"] = 10
        apiStores.CircleOFriendsselectByUserId(map).observed({
            if (it!!.success) {
                friendCircleList.value = it.data
            } else {
                it.msg.showMsg()
            }
        })
    }

    /**
     * Two chained requests: the file upload must succeed before its data, turned into a string, is
     * sent as backUrl, so uploadSuccess runs only after both succeed.
     */
    fun uploadImageBack(path: String, uploadSuccess: () -> Unit) {
        val file = File(path)
        apiStores.uploadFile(file).observed({
            if (it!!.success) {
                setCircleOFriendBack(it.data.toString(), uploadSuccess)
            } else {
                it.msg?.showMsg()
            }
        })
    }

    private fun setCircleOFriendBack(img: String, uploadSuccess: () -> Unit) {
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV  调用了  ")
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV     $img")
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["backUrl"] = img
        apiStores.setCircleOFriendBack(map).observed({
            if (it!!.success) {
                "设置成功".showMsg()
                // The cached background is updated only after the server confirms the new URL.
                UserExt.INSTANCE.friendCircleBackImg = img
                uploadSuccess()
            } else {
                it.msg.showMsg()
            }
        })
    }


    /**
     * 点赞
     */
    fun fabulous(
        fposition: Int,
        fcmId: String,
        foucesceess: (Int) -> Unit
    ) {

        // A failed like is silently ignored; fposition is returned untouched so the caller can
        // update that row.
        val map = HashMap<String, String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"] = fcmId
        LogUtils.d("fabulous", map.toString())
        apiStores.fabulous(map).observed({
            if (it!!.success) {
                foucesceess(fposition)
            }
        })
    }

    //取消点赞
    fun cancelFabulous(
        fposition: Int,
        fcmId: String,
        delfoucessSuceess: (Int) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"] = fcmId
        // Unlike failures are only logged, so the caller gets no signal and its row keeps its
        // liked state.
        apiStores.cancelFabulous(map).observed {
            if (it!!.success) {
                delfoucessSuceess(fposition)
                LogUtils.d("cancelFabulous", "取消点赞  成功")

            } else {
                LogUtils.d("cancelFabulous", "取消点赞  失败")
            }
        }
    }

    //删除朋友圈
    fun CircleOFriendsdeleteById(cid: String, deleteSuccess: (String) -> Unit) {
        val map = HashMap<String, String>()
        map["cid"] = cid
        apiStores.CircleOFriendsdeleteById(map).observed {
            if (it!!.success) {
                // The callback receives the same cid that was sent, letting the caller find the
                // deleted post.
                deleteSuccess(cid)
            }

        }
    }

    //添加评论

    fun insertFriendsComment(
        commoninfo: HashMap<String, String>, fcircle: MineFriendCircleEvent,
        commonsuccess: (HashMap<String, Any>) -> Unit
    ) {
        // This map is built locally from the event for the caller, not from the server response;
        // words must be present in commoninfo or the double-bang throws.
        val addcomment =HashMap<String,Any>()
        addcomment["words"]=commoninfo["words"]!!
        addcomment["cposition"]=fcircle.circlePositon
        addcomment["commentType"]=fcircle.commentType
        // The replied-to name is added only for REPLY comments.
        if(fcircle.commentType==MineFriendCircleEvent.Type.REPLY){
            addcomment["unameed"]=fcircle.unameed
        }

        // commoninfo is sent unchanged; on success the caller gets the local addcomment map.
        apiStores.insertFriendsComment(commoninfo).observed {
            if (it!!.success) {
               commonsuccess(addcomment)
            }
        }
    }

}
