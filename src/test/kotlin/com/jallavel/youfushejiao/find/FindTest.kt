package com.jallavel.youfushejiao.find

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.jallavel.youfushejiao.find.http.ApiStore
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import youfu.server.StubServer

/** What the find tests share: the server replacement, a signed-in user, waiting for answers. */
abstract class FindTest {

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

        @ENCRYPT
        @POST("FriendManage/addFriend")
        fun addFriend(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>

        @ENCRYPT
        @POST("UserSearch/friendMatching")
        fun match(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    protected val setup: Setup = HttpProxy.createService(Setup::class.java, HOST)
    protected val api: ApiStore = HttpProxy.createService(ApiStore::class.java, HOST)
    protected lateinit var me: String

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        me = register("13600000001", "阿福")
        signIn(me)
    }

    @After
    fun signOut() {
        SPUtil.remove(UserExt.IS_LOGIN)
        SPUtil.remove(UserExt.USER_INFO)
    }

    /** A new account, registered with the SMS code the server sent; returns its user id. */
    protected fun register(phone: String, nickname: String, region: String = "广东省 广州市"): String {
        setup.sms(hashMapOf("phone" to phone)).await()
        val id = setup.register(hashMapOf("phoneNum" to phone, "code" to StubServer.smsCode(phone)!!, "password" to "secret"))
            .await().data!!["userId"] as String
        setup.refine(hashMapOf("userId" to id, "nickname" to nickname, "region" to region, "faceUrl" to "http://127.0.0.1:8080/upload/$id.png")).await()
        return id
    }

    /** Signs the app in as the login screen leaves it: the flag and the user's profile stored. */
    protected fun signIn(id: String) {
        val user: UserInfo = api.getUserInfoById(hashMapOf("userId" to id)).await().data!!
        SPUtil.setSharedBooleanData(UserExt.IS_LOGIN, true)
        SPUtil.setSharedStringData(UserExt.USER_INFO, GsonUtil.gsonString(user)!!)
        UserExt.INSTANCE.initUser(user)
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

    /** Clicks, then lets the screen work; the clock moves past the app's double-click guard (500 ms). */
    protected fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Every text the view tree shows, to find a line in a list. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun shows(activity: Activity, text: String) = texts(activity.window.decorView).any { it.contains(text) }

    protected fun rows(table: String) = StubServer.rows(table)

    companion object {
        const val HOST = "http://www.api-host.example:8080/"
    }
}
