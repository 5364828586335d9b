/*
 * Drives one user's friend-circle screen: it loads that user's posts by page, uploads an image and
 * sets it as the circle background, reads a background, likes and unlikes posts, deletes posts,
 * posts comments and sends reports. Each action builds a parameter map and passes the matching
 * ApiStore call to observed. On success it updates LiveData or calls a callback from the caller;
 * on failure it often shows the server message. Loading goes through page, and the background
 * change chains an upload before the set call.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent
import java.io.File
import java.util.LinkedList

class SomeOneFriendCircleViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * 朋友圈列表
     */
    var friendCircleList = MutableLiveData<LinkedList<ResGetCircleFriend>>()
    /**
     * 分页
     */
    val page = MutableLiveData<Int>()

    /**
     * 查询朋友圈
     */
    fun CircleOFriendsselectByUserId(strinddg:String) {
        // Registers the list request against page, so the page value assigned just below leads to
        // the first request.
        observed(page) {
            CircleOFriendsselectByserId(strinddg)
        }
        page.value = 1;
    }

    /**
     * 朋友圈列表
     */
    private fun CircleOFriendsselectByserId(string:String) {
        val map = hashMapOf<String, Any>()
        // userId and page.value are force-unwrapped, so both must already be set; page is assigned
        // 1 by CircleOFriendsselectByUserId before this runs.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["fcmUserId"] = string
        map["index"] = page.value!!
        // The page size is fixed at 10, and index carries the page number, which starts at 1.
        map["count"] = 10
        observed(apiStores.CircleOFriendsselectByUserId(map)) {
            if (it!!.success) {//朋友数据
                // The returned page replaces the whole list rather than being appended to it.
                friendCircleList.value = it.data
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * 上传图片，并用上传之后的url设置背景图
     */
    fun uploadImageBack(path: String, uploadSuccess: () -> Unit) {
        val file = File(path)
        observed(apiStores.uploadFile(file)) {
            if (it!!.success) {
                // The uploaded file's URL comes back in data and is turned into a string before it
                // is saved as the background.
                setCircleOFriendBack(it.data.toString(), uploadSuccess)
            } else {
                it.msg?.showMsg()
            }
        }
    }

    /**
     * 设置背景
     */
    private fun setCircleOFriendBack(img: String, uploadSuccess: () -> Unit) {
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV  调用了  ")
        LogUtils.d("setCircleOFriendBack", "setCircleOFriendBackV     $img")
        val map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["backUrl"] = img
        observed(apiStores.setCircleOFriendBack(map)) {
            if (it!!.success) {
                "设置成功".showMsg()
                // The new background is cached locally only after the server accepts it, and the
                // caller is notified after that.
                UserExt.INSTANCE.friendCircleBackImg = img
                uploadSuccess()
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * 获取背景
     */
    fun getCircleOFriendBack(userId: String, uploadSuccess: (String) -> Unit) {
        val map = hashMapOf<String, String>()
        map["userId"] = userId
        observed(apiStores.getCircleOFriendBack(map)) {
            if (it!!.success) {
                // The callback runs only when a non-empty backUrl exists, so a user without a
                // background gets no call and no message.
                if (it.data != null && !TextUtils.isEmpty(it.data!!.backUrl)) {
                    uploadSuccess(it.data!!.backUrl)
                }
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * 点赞
     */
    fun fabulous(fposition: Int,fcmId:String,foucesceess: (Int) -> Unit) {
        val map = hashMapOf<String, String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"]=fcmId;
        LogUtils.d("fabulous",map.toString())
        observed(apiStores.fabulous(map)) {
            if (it!!.success) {
                // The callback gets back the list position the caller passed in, so the UI can
                // update that item; a failure is silent.
                foucesceess(fposition)
            }
        }
    }
    /**
     * 取消点赞
     */
    fun cancelFabulous(fposition: Int,fcmId:String,delfoucessSuceess: (Int) -> Unit) {
        val map = hashMapOf<String, String>()
        map["uId"] = UserExt.INSTANCE.userId!!
        map["fcmId"]=fcmId;
        observed(apiStores.cancelFabulous(map)) {
            if (it!!.success) {
                //成功返回当前取消点赞的位置
                delfoucessSuceess(fposition)
                LogUtils.d("cancelFabulous","取消点赞  成功")

            } else {
                LogUtils.d("cancelFabulous","取消点赞  失败")
            }
        }
    }

    /**
     * 删除朋友圈通过id
     */
    fun CircleOFriendsdeleteById(cid: String, deleteSuccess: (String) -> Unit) {
        val map = hashMapOf<String, String>()
        map["cid"] = cid
        observed(apiStores.CircleOFriendsdeleteById(map)) {
            if (it!!.success) {
                // The deleted cid is handed back on success; a failure is silent.
                deleteSuccess(cid)
            }
        }
    }

    /**
     * 评论回复朋友圈
     */
    fun insertFriendsComment(commoninfo: HashMap<String, String>, fcircle: SomeFriendCircleEvent, commonsuccess: (HashMap<String, Any>) -> Unit) {
        // tesHas is a summary built for the callback and is separate from commoninfo, which is
        // what the server receives; commoninfo must contain words.
        val tesHas = hashMapOf<String, Any>()
        tesHas["words"] = commoninfo["words"]!!
        tesHas["cposition"] = fcircle.circlePositon
        tesHas["commentType"] = fcircle.commentType
        // The replied-to name is added only for REPLY comments.
        if (fcircle.commentType == SomeFriendCircleEvent.Type.REPLY) {
            tesHas["unameed"] = fcircle.unameed
        }
        observed(apiStores.insertFriendsComment(commoninfo)) {
            if (it!!.success) {
                commonsuccess(tesHas)
            }
        }
    }

    /**
     * 举报
     */
    fun report(userId: String, content: String) {
        val map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["reportUserId"] = userId
        map["msg"] = content
        // The server message is shown whether the report succeeds or fails.
        observed(apiStores.Report(map)) {
            if (it!!.success) {
                it.msg?.showMsg()
            } else {
                it.msg?.showMsg()
            }
        }
    }
}
