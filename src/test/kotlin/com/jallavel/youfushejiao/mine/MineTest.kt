package com.jallavel.youfushejiao.mine

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.jallavel.common.http.HttpProxy
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.ui.AppTest
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** What the mine tests share, on top of the app's: a signed-in user, unpaid, and the IM login. */
abstract class MineTest : AppTest() {

    protected val mine = HttpProxy.createService(ApiStore::class.java, HOST)
    protected lateinit var me: String

    @Before
    fun signInMe() {
        PayTask.paidForTests = false
        me = register("13700000001", "阿福")
        signIn(me)
    }

    /** Logs in to the IM replacement as the home screen does (TUIKit over the IM SDK). */
    protected fun signInIm() {
        TUIKit.init(app, GenerateTestUserSig.SDKAPPID)
        var done = false
        TUIKit.login(me, GenerateTestUserSig.genTestUserSig(me), object : IUIKitCallBack {
            override fun onSuccess(data: Any?) { done = true }
            override fun onError(module: String?, errCode: Int, errMsg: String?) = throw AssertionError(errMsg)
        })
        until("the IM login") { done }
    }

    protected fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    protected fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity
}
