package com.jallavel.youfushejiao.pal

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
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
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

/** What the pal tests share: the server replacement, users made on it, the signed-in user. */
object PalTestSupport {

    interface Api {
        @POST("dysmsapi/phoneCode")
        fun sms(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @GET("User/register")
        fun register(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("User/refined")
        fun refine(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/addFriend")
        fun addFriend(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("FriendManage/setVerification")
        fun setQuestion(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    val api by lazy { HttpProxy.createService(Api::class.java, "http://www.api-host.example:8080/") }
    private var phone = 13700000000L

    fun startServer() {
        StubServer.start()
        StubServer.reset()
        // ARouter and EventBus live as long as the JVM: give ARouter this test's Application, and
        // drop the subscribers earlier tests' screens left registered.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Registers a user on the server with a nickname and the given profile fields; returns its id. */
    fun newUser(nickname: String, vararg fields: Pair<String, Any>): String {
        val number = (++phone).toString()
        api.sms(hashMapOf("phone" to number)).await()
        val id = (api.register(hashMapOf("phoneNum" to number, "code" to StubServer.smsCode(number), "password" to "secret"))
            .await().data as Map<*, *>)["userId"] as String
        api.refine(hashMapOf<String, Any>("userId" to id, "nickname" to nickname)).await()
        StubServer.user(id).putAll(fields)
        return id
    }

    /** Signs the app in as this user, as login leaves it: the cached profile and the IM login. */
    fun signIn(userId: String) {
        val json = GsonUtil.gsonString(StubServer.user(userId))!!
        SPUtil.setSharedStringData(UserExt.USER_INFO, json)
        SPUtil.setSharedBooleanData(UserExt.IS_LOGIN, true)
        UserExt.initUser(GsonUtil.gsonToBean(json, UserInfo::class.java)!!)
        TIMManager.getInstance().init(null, GenerateTestUserSig.SDKAPPID)
        TIMManager.getInstance().login(userId, GenerateTestUserSig.genTestUserSig(userId), null)
        idle()
    }

    /** A tab of the home screen, hosted on its own. */
    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's clock move on (its double-tap and repeat-click guards read it). */
    fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the condition holds (answers come back from the server's threads). */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
            Thread.sleep(10)
        }
    }

    fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        until("an answer from the server") { value != null }
        return value!!
    }

    /** The texts a view shows, its children's included. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = latestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

    /** The next screen the app started (ARouter starts it from its interceptor thread). */
    fun nextStarted(): Intent {
        var next: Intent? = null
        until("a screen to start") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** What the picture picker hands back: one picked (and compressed) picture, a real file. */
    fun picked(name: String): Intent {
        val file = File.createTempFile(name, ".png").apply { writeBytes(name.toByteArray()) }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        return Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media))
    }

    /** Taps a view that opens the picture picker and hands the picked picture back. */
    fun pick(activity: Activity, opener: View, name: String) {
        opener.performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked(name))
        idle()
    }

    fun doubleTap(view: View) {
        view.performClick()
        view.performClick()
        idle()
    }
}
