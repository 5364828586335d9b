package com.jallavel.youfushejiao.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.jallavel.common.UserExt
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.http.ApiStore
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import youfu.server.StubServer
import java.time.Duration

/** What every screen test shares: the server replacement, accounts on it, the screens, waiting for answers. */
abstract class AppTest {

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val api = HttpProxy.createService(ApiStore::class.java, HOST)
    private var phone = 13600000000L
    private val screens = ArrayList<ActivityController<*>>()

    /** Each test starts from an empty server and an empty IM, as they are kept in memory. */
    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        TIMManager.resetForTests()
        // ARouter and EventBus live as long as the JVM: give ARouter this test's Application, and
        // drop the subscribers earlier tests' screens left registered.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Closes the screens the test opened (they hold EventBus subscriptions), then signs out. */
    @After
    fun signOut() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        SPUtil.remove(UserExt.IS_LOGIN)
        SPUtil.remove(UserExt.USER_INFO)
    }

    /** An account registered with the SMS code the server sent, with this nickname; returns its id. */
    protected fun register(phone: String, nickname: String = "", invitationCode: String = ""): String {
        api.sendSmsCode(hashMapOf("phone" to phone)).await()
        val id = api.commitRegister(hashMapOf("phoneNum" to phone, "code" to StubServer.smsCode(phone), "password" to "secret",
            "invitationCode" to invitationCode)).await().data!!.userId
        if (nickname.isNotEmpty()) api.updateUserInfo(hashMapOf("userId" to id, "nickname" to nickname)).await()
        return id
    }

    /** A user on the server with this nickname and these profile fields; returns its id. */
    protected open fun newUser(nickname: String, vararg fields: Pair<String, Any>): String =
        register((++phone).toString(), nickname).also { StubServer.user(it).putAll(fields) }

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
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get().also { idle() }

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

    /** A click, past the screens' guards against double taps (on the clock Android keeps). */
    protected fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /** Taps [view] where a tap on it lands: itself or the nearest parent that takes clicks. */
    protected fun tap(view: View) = click(generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view)

    protected fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun clickInDialog(id: Int) = click(dialog().findViewById<View>(id))

    /** The texts a view shows, its children's included. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The next screen the program started. */
    protected fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits for the program to start a screen of this class (ARouter starts from its own thread; other starts pass by). */
    protected fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        until(cls.simpleName) {
            found = generateSequence { next() }.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        return found!!
    }

    protected fun user(id: String): Map<String, Any> = StubServer.user(id)

    companion object {
        const val HOST = "http://www.api-host.example:8080/"
    }
}
