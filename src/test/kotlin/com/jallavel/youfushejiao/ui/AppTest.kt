package com.jallavel.youfushejiao.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import com.jallavel.common.UserExt
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.http.ApiStore
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import youfu.server.StubServer
import java.time.Duration

/** What the start and shell tests share: the server replacement, accounts on it, waiting for answers. */
abstract class AppTest {

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val api = HttpProxy.createService(ApiStore::class.java, "http://www.api-host.example:8080/")

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
    }

    @After
    fun signOut() {
        SPUtil.remove(UserExt.IS_LOGIN)
        SPUtil.remove(UserExt.USER_INFO)
    }

    /** An account registered with the SMS code the server sent, with this nickname; returns its id. */
    protected fun register(phone: String, nickname: String = ""): String {
        api.sendSmsCode(hashMapOf("phone" to phone)).await()
        val id = api.commitRegister(hashMapOf("phoneNum" to phone, "code" to StubServer.smsCode(phone), "password" to "secret"))
            .await().data!!.userId
        if (nickname.isNotEmpty()) api.updateUserInfo(hashMapOf("userId" to id, "nickname" to nickname)).await()
        return id
    }

    /** Signs the app in as the login screen leaves it: the flag and the user's profile stored. */
    protected fun signIn(id: String) {
        val user: UserInfo = api.getUserInfoById(hashMapOf("userId" to id)).await().data!!
        SPUtil.setSharedBooleanData(UserExt.IS_LOGIN, true)
        SPUtil.setSharedStringData(UserExt.USER_INFO, GsonUtil.gsonString(user)!!)
        UserExt.INSTANCE.initUser(user)
    }

    protected fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE
    )

    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** Runs the main looper until [done] holds (the server answers on OkHttp's threads). */
    protected fun until(what: String, done: () -> Boolean) {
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

    /** A tap, past the screens' guard against double taps (500 ms on the clock Android keeps). */
    protected fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    protected fun click(activity: Activity, id: Int) = tap(activity.findViewById(id))

    protected fun clickInDialog(id: Int) = tap(ShadowDialog.getLatestDialog().findViewById(id))

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The next screen the program started. */
    protected fun next(): Intent? = shadowOf(app).nextStartedActivity

    protected fun user(id: String): Map<String, Any> = StubServer.user(id)
}
