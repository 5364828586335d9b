/*
 * Holds view-model logic for loading Youfu messages and adding a friend through ApiStore.
 * queryYoufuMsg publishes each successful response to yopufuMsg. addFriendForBoom sends the
 * current user id, the friend id and the source, and on success posts EventAddFriend(1, friendId)
 * on the default EventBus. Callers set isLoading and isRefreshing, and only isLoading is read
 * here.
 */
package com.jallavel.youfushejiao.chat.ui.conversation

import androidx.lifecycle.MutableLiveData

import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import com.jallavel.youfushejiao.chat.http.ApiStore
import com.jallavel.youfushejiao.chat.http.model.YoufuMsgBean

import org.greenrobot.eventbus.EventBus

class SpiritPageReportFirstModule: BaseViewModel<ApiStore>(ApiStore::class.java){

    var isLoading: Boolean = false
    var isRefreshing: Boolean = false
    var yopufuMsg = MutableLiveData<BaseResponse<YoufuMsgBean>>()

    fun queryYoufuMsg(param: HashMap<String, String>){
        apiStores.queryYoufuMsg(param).observed {
            it!!.run {
                if (this.success){
                    // The no-more-data hint appears only during a load-more pass that returned an
                    // empty page. The response is still published, so observers see the empty
                    // result too.
                    if (isLoading && data!!.data.size == 0){
                        showMsg("没有更多数据了")
                    }
                    yopufuMsg.value = this
                }else{
                    showMsg(msg)
                }
            }
        }
    }

    fun addFriendForBoom(friendId: String){
        val map = hashMapOf<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"
        apiStores.addFriendForBoom(map).observed {
            it!!.run{
                if (this.success) {
                    ToastUtil.toastLongMessage("添加成功")
                    EventBus.getDefault().post(EventAddFriend(1, friendId))
                } else {
                    msg?.run { showMsg(this) }
                }
            }
        }
    }
}
