package com.jallavel.youfushejiao.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.alipay.sdk.app.PayTask
import com.jallavel.common.UserExt
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.POST
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import youfu.server.StubServer

/** What the mine tests share: the server replacement, a signed-in user, waiting for answers. */
abstract class MineTest {

    /** Calls that set a test up, as the app's ApiStores declare them. */
    interface Setup {
        @POST("dysmsapi/phoneCode")
        fun sms(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @GET("User/register")
        fun register(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Map<String, Any>>>

        @ENCRYPT
        @POST("User/refined")
        fun refine(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    private val setup = HttpProxy.createService(Setup::class.java, HOST)
    protected val api = HttpProxy.createService(ApiStore::class.java, HOST)
    protected lateinit var me: String

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        PayTask.paidForTests = false
        // ARouter initialises once a process and keeps the first test's Application for the
        // navigation() calls that pass no context: point it at this test's.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        me = register("13700000001", "阿福")
        signIn(me)
    }

    @After
    fun signOut() {
        SPUtil.remove(UserExt.IS_LOGIN)
        SPUtil.remove(UserExt.USER_INFO)
    }

    /** A new account, registered with the SMS code the server sent; returns its user id. */
    protected fun register(phone: String, nickname: String, invitationCode: String = "", vararg profile: Pair<String, Any>): String {
        setup.sms(hashMapOf("phone" to phone)).await()
        val id = setup.register(hashMapOf("phoneNum" to phone, "code" to StubServer.smsCode(phone)!!, "password" to "secret",
            "invitationCode" to invitationCode)).await().data!!["userId"] as String
        setup.refine(hashMapOf("userId" to id, "nickname" to nickname, *profile)).await()
        return id
    }

    /** Signs the app in as the login screen leaves it: the flag and the user's profile stored. */
    protected fun signIn(id: String) {
        val user: UserInfo = api.getUserInfoById(hashMapOf("userId" to id)).await().data!!
        SPUtil.setSharedBooleanData(UserExt.IS_LOGIN, true)
        SPUtil.setSharedStringData(UserExt.USER_INFO, GsonUtil.gsonString(user)!!)
        UserExt.INSTANCE.initUser(user)
    }

    /** Logs in to the IM replacement as the home screen does (TUIKit over the IM SDK). */
    protected fun signInIm() {
        TUIKit.init(RuntimeEnvironment.getApplication(), GenerateTestUserSig.SDKAPPID)
        var done = false
        TUIKit.login(me, GenerateTestUserSig.genTestUserSig(me), object : IUIKitCallBack {
            override fun onSuccess(data: Any?) { done = true }
            override fun onError(module: String?, errCode: Int, errMsg: String?) = throw AssertionError(errMsg)
        })
        until("the IM login") { done }
    }

    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** Runs the main looper until [done] holds (the server answers on OkHttp's threads). */
    protected fun until(what: String = "the screen", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    protected fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    protected fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        until("the server") { value != null }
        return value!!
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Clicks as a user would: past the double-click guard (500 ms), then lets the screen work. */
    protected fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    protected fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    protected fun clickInDialog(id: Int) = click(dialog().findViewById<View>(id))

    protected fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    protected fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    companion object {
        const val HOST = "http://www.api-host.example:8080/"
    }
}
