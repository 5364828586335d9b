/*
 * Edits the signed-in user's profile and reads profile data through the ApiStore client. When
 * pictures are given, each one is uploaded as its own stream, and the returned URLs are written
 * into the parameter object before the profile is submitted. With no pictures, the profile is
 * submitted at once. A successful submission refreshes UserExt and passes the new UserInfo to the
 * caller's callback, while a failure shows a message. getUserInfoById publishes its result through
 * the userInfo LiveData instead of a callback.
 */
package com.jallavel.youfushejiao.ui.login

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.global.EventVerficNotification
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.http.ApiStore
import com.jallavel.youfushejiao.http.model.PicBean
import com.jallavel.youfushejiao.http.request.UserInfoParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

class UserInfoViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    //定义用户信息
    var userInfo = MutableLiveData<UserInfo>()

    //修改资料
    fun updateUserInfo(
        param: UserInfoParam,
        picMap: HashMap<String, String>,
        function: (UserInfo?) -> Unit
    ) {
        // A non-empty map sends the request through the uploads first, and each entry's key goes
        // into the PicBean built from its upload.
        if (picMap.size > 0) {
            uploadPicWithCommit(param, picMap, function)
        } else {
            commitUserInfo(GsonUtil.transBean2AnyMap(param), function);
        }
    }

    //上传图片，然后补充参数,然后提交
    private fun uploadPicWithCommit(
        param: UserInfoParam,
        picMap: HashMap<String, String>,
        function: (UserInfo?) -> Unit
    ) {
        // toList emits only after every upload stream completes, so the commit waits for all
        // pictures; an upload whose response is not success ends the chain with an error.
        Observable.fromIterable(picMap.toList())
            .flatMap { pic ->
                Observable.create<PicBean> { obser ->
                    uploadPhoto(pic.first, pic.second, obser)//上传图片
                }
            }.toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Beans are applied in the order the uploads emitted, so whichever of "header" or
                // "pic" comes last sets friendsPicture. Only "header" also sets faceUrl, and any
                // other key is ignored.
                it.forEach { bean ->
                    when (bean.type) {
                        "header" -> {
                            param.faceUrl = bean.url
                            param.friendsPicture = bean.url
                        }
                        "pic" -> {
                            param.friendsPicture = bean.url
                        }
                    }

                }
                commitUserInfo(GsonUtil.transBean2AnyMap(param), function)
            }, {
                // If any upload fails, nothing is committed. Loading is dismissed and the error
                // message is shown.
                it.printStackTrace()
                dismissLoading()
                showMsg(it.message)
            })

    }

    //提交个人资料
    private fun commitUserInfo(
        map: HashMap<String, Any>,
        function: (UserInfo?) -> Unit
    ) {
        observed(getApiStores().updateUserInfo(map)) {
            dismissLoading()
            // Code 1204 is handled before the success check: the user is stored, the callback
            // runs, and an event carrying false is posted. If the same response also has success
            // set, initUser and the callback run a second time.
            if (it!!.code == 1204) {
                UserExt.INSTANCE.initUser(it.data!!)
                function.invoke(it.data)
                EventBus.getDefault().post(EventVerficNotification(false))
            }
            if (it.success) {
                UserExt.INSTANCE.initUser(it.data!!)
                function.invoke(it.data)
            } else {
                showMsg(it.msg)
            }
        }
    }

    //获取好友备注
    fun getFriendRemark(
        function: (String?) -> Unit
    ) {
        observed(getApiStores().getFriendRemark()) {
            dismissLoading()
            if (it!!.success) {
                function.invoke(it.data)
            } else {
                showMsg(it.msg)
            }
        }
    }

    //上传文件
    private fun uploadPhoto(key: String, path: String, obser: ObservableEmitter<PicBean>) {
        // Each upload emits exactly one PicBean and then completes, which lets toList finish.
        // tryOnError does not throw if the chain is already disposed.
        observed(getApiStores().uploadFile(File(path))) {
            if (it!!.success) {
                val bean = PicBean(key, it.data!!)
                obser.onNext(bean)
                obser.onComplete()
            } else {
                obser.tryOnError(IOException(it.msg))
            }
        }
    }

    //通过id获取userinfo
    fun getUserInfoById() {
        val map = HashMap<String, Any>()
        // A null userId throws here, before any request is sent.
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(getApiStores().getUserInfoById(map)) {
            if (it!!.success) {
                // On failure, userInfo keeps its previous value.
                userInfo.value = it.data
            } else {
                showMsg(it.msg)
            }
        }
    }
}
