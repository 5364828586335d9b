package com.jallavel.youfushejiao.chat

import android.app.Activity
import android.app.Dialog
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
import com.jallavel.youfushejiao.chat.http.ApiStore
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import youfu.server.StubServer

/** What the chat tests share: the server replacement, users on it and in the IM, the signed-in user. */
abstract class ChatTest {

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
        @POST("UserSearch/queryFriendBoom")
        fun boom(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    protected val setup: Setup = HttpProxy.createService(Setup::class.java, HOST)
    protected val api: ApiStore = HttpProxy.createService(ApiStore::class.java, HOST)
    private var phone = 13600000000L
    protected lateinit var me: String

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        TIMManager.resetForTests()
        // ARouter keeps the Application of its first start for the JVM; each test has its own
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        me = register("阿福")
        signIn(me)
    }

    /** Closes the screens the test opened (they hold EventBus subscriptions), then signs out. */
    @After
    fun signOut() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        SPUtil.remove(UserExt.IS_LOGIN)
        SPUtil.remove(UserExt.USER_INFO)
    }

    /** A new account with a nickname and these fields on the server, also known to the IM; its user id. */
    protected fun register(nickname: String, vararg fields: Pair<String, Any>): String {
        val number = (++phone).toString()
        setup.sms(hashMapOf("phone" to number)).await()
        val id = setup.register(hashMapOf("phoneNum" to number, "code" to StubServer.smsCode(number)!!, "password" to "secret"))
            .await().data!!["userId"] as String
        setup.refine(hashMapOf("userId" to id, "nickname" to nickname, "age" to 25, "gender" to 1)).await()
        StubServer.user(id).putAll(fields)
        imAs(id) { TIMFriendshipManager.getInstance().modifySelfProfile(hashMapOf("Tag_Profile_IM_Nick" to nickname), null) }
        return id
    }

    /** Signs the app in as login leaves it: the flag and profile stored, the IM logged in. */
    private fun signIn(id: String) {
        val user: UserInfo = api.getUserInfoById(hashMapOf("userId" to id)).await().data!!
        SPUtil.setSharedBooleanData(UserExt.IS_LOGIN, true)
        SPUtil.setSharedStringData(UserExt.USER_INFO, GsonUtil.gsonString(user)!!)
        UserExt.INSTANCE.initUser(user)
        imLogin(id)
    }

    private fun imLogin(id: String) {
        TIMManager.getInstance().login(id, GenerateTestUserSig.genTestUserSig(id), null)
        idle()
    }

    /** Does [block] in the IM as another user, then comes back as [me]. */
    protected fun imAs(id: String, block: () -> Unit) {
        imLogin(id)
        block()
        idle()
        if (::me.isInitialized) imLogin(me)
    }

    /** Friends on both sides: on the server and in the IM. */
    protected fun friends(a: String, b: String) {
        api.FriendManageaddFriend(hashMapOf("userId" to a, "friendId" to b, "source" to "Android")).await()
        imAs(a) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(b), null) }
        imAs(b) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(a), null) }
    }

    /** [from] sends [to] a text, or the custom message [custom] (its JSON). */
    protected fun send(from: String, to: String, text: String? = null, custom: String? = null) = imAs(from) {
        val info = if (custom != null) MessageInfoUtil.buildCustomMessage(custom) else MessageInfoUtil.buildTextMessage(text)
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, to).sendMessage(info.timMessage, null)
    }

    private val screens = ArrayList<ActivityController<*>>()

    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get().also { idle() }

    /** Starts what [activity] asked to start last. */
    protected fun startNext(activity: Activity): Activity {
        val intent = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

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

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Clicks the view with this id in the latest dialog, then lets it work. */
    protected fun clickInDialog(id: Int) {
        click(dialog().findViewById(id))
    }

    /** The texts a view shows, its children's included. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view showing exactly [text] inside [root]. */
    protected fun withText(root: View, text: String): View =
        find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: throw AssertionError("no view shows $text")

    /** Taps [view] where a tap on it lands: itself or the nearest parent that takes clicks. */
    protected fun tap(view: View) = click(generateSequence(view) { it.parent as? View }.first { it.isClickable })

    /** Clicks after a pause, so that the app's guard against double taps lets it through. */
    protected fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    protected fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    protected fun coins(id: String): Int = (StubServer.user(id)["_coin"] as? Number)?.toInt() ?: 0

    companion object {
        const val HOST = "http://www.api-host.example:8080/"
    }
}
