/*
 * Base Activity without a ViewModel. onCreate registers the screen with AppManager, sets the
 * layout and calls adaptScreen4WidthSlide(375), then calls initViews and initData in that order.
 * While the screen is started it subscribes to EventBus. An EventOnlineMatch shows the
 * online-match popup. Accepting it sends an encrypted agree request, and when the answer carries
 * match data it is reposted as an OpenChatEvent.
 */
package com.jallavel.common.base

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.jallavel.common.UserExt
import com.jallavel.common.base.pop.PopOnlineMatch
import com.jallavel.common.global.EventOnlineMatch
import com.jallavel.common.global.MatchSuccessBean
import com.jallavel.common.global.OpenChatEvent
import com.jallavel.common.utils.AESUtils
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.HttpUtils
import com.jallavel.common.utils.ext.adaptScreen4WidthSlide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * desc   : base类（无 ViewModel），注册 EventBus，在线匹配推送弹窗
 */
abstract class NewBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.add(this)
        // The layout is set before initViews so that subclasses can look up their views there.
        setContentView(getLayoutID())
        adaptScreen4WidthSlide(375)
        initViews()
        initData()
    }

    abstract fun getLayoutID(): Int

    abstract fun initViews()

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        AppManager.finish(this)
    }

    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventOnlineMatch: EventOnlineMatch) {
        val pushChatBean = eventOnlineMatch.pushChatBean
        // Accept sends the logged-in user as userId and the pushing user as fromId. The !! throws
        // if no user id is stored.
        PopOnlineMatch().show(this, pushChatBean) { agreeFriend(UserExt.INSTANCE.userId!!, pushChatBean.userId) }
    }

    //注册eventbus
    override fun onStart() {
        super.onStart()
        // The subscription lasts only between onStart and onStop, so only a visible screen shows
        // the popup. EventBus refuses a second register of the same subscriber, so this pair must
        // stay balanced.
        EventBus.getDefault().register(this)
    }

    //反注册eventbus
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    //同意好友，打开聊天
    private fun agreeFriend(userId: String, fromId: String) {
        var str = ""
        try {
            str = AESUtils.aesEncryptString(JSONObject().put("userId", userId).put("fromId", fromId).toString(), "AES_KEY_16_CHARS")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No progress dialog is shown, and errors go to HttpCallback's empty onError.
        HttpUtils.getInstance().postJson(this, false,
            "http://api.app.example:8080/UserSearch/agreefriendMatching", str,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String) {
                    Log.i("LogUtil", "NewBaseActivity同意好友：$data")
                    val matchSuccessBean = Gson().fromJson(data, MatchSuccessBean::class.java)
                    if (matchSuccessBean.data != null && matchSuccessBean.data.toString().isNotEmpty()) {
                        EventBus.getDefault().post(
                            OpenChatEvent(matchSuccessBean.data.fromUser.userId, matchSuccessBean.data.fromUser.nickname)
                        )
                    }
                }
            })
    }
}
