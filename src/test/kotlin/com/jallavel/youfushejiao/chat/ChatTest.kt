package com.jallavel.youfushejiao.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.POST
import com.jallavel.common.R as CommonR
import com.jallavel.youfushejiao.R as AppR
import com.jallavel.youfushejiao.chat.http.ApiStore
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInviteMemeberActivity
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.jallavel.youfushejiao.ui.AppTest
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** What the chat tests share, on top of the app's: users in the IM too, the signed-in user logged in to it. */
abstract class ChatTest : AppTest() {

    /** Calls that set a test up, as the app's ApiStores declare them. */
    interface Setup {
        @ENCRYPT
        @POST("UserSearch/queryFriendBoom")
        fun boom(@FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Any>>
    }

    protected val setup: Setup = HttpProxy.createService(Setup::class.java, HOST)
    protected val chat: ApiStore = HttpProxy.createService(ApiStore::class.java, HOST)
    protected lateinit var me: String

    @Before
    fun signInMe() {
        me = newUser("阿福")
        signIn(me)
        imLogin(me)
    }

    /** A user of 25 with this nickname and these fields on the server, also known to the IM; its user id. */
    override fun newUser(nickname: String, vararg fields: Pair<String, Any>): String =
        super.newUser(nickname, "age" to 25, "gender" to 1, *fields).also { id ->
            imAs(id) { TIMFriendshipManager.getInstance().modifySelfProfile(hashMapOf("Tag_Profile_IM_Nick" to nickname), null) }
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
        chat.FriendManageaddFriend(hashMapOf("userId" to a, "friendId" to b, "source" to "Android")).await()
        imAs(a) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(b), null) }
        imAs(b) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(a), null) }
    }

    /** [from] sends [to] (a user, or a group with [type] Group) a text, or the custom message [custom] (its JSON). */
    protected fun send(from: String, to: String, text: String? = null, custom: String? = null, type: TIMConversationType = TIMConversationType.C2C) =
        imAs(from) {
            val info = if (custom != null) MessageInfoUtil.buildCustomMessage(custom) else MessageInfoUtil.buildTextMessage(text)
            TIMManager.getInstance().getConversation(type, to).sendMessage(info.timMessage, null)
        }

    /** The home screen on its chat tab, for the signed-in user. */
    protected fun chatTab(): Activity = start(MainActivity::class.java).also {
        it.findViewById<View>(AppR.id.ly_navi_chat).performClick()
        idle()
    }

    /** The chat screen of the group [groupId], as the chat tab opens it. */
    protected fun groupChat(groupId: String): Activity {
        val info = ChatInfo().apply { type = TIMConversationType.Group; id = groupId; chatName = "阿福的群聊" }
        return start(IMChatActivity::class.java, Intent().putExtra("chatInfo", info))
    }

    /** Creates a group from the chat tab's + and invites these friends (by name) to it; its id. */
    protected fun groupInviting(vararg names: String): String {
        val main = chatTab()
        tap(main.findViewById(CommonR.id.img_toolbar_right))
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(AppR.id.tv_pop_create_group))
        until("the group") { shadowOf(main).peekNextStartedActivity() != null }
        val started = listOf(startNext(main), startNext(main))
        assertTrue(started.any { it is IMChatActivity })
        val invite = started.first { it is GroupInviteMemeberActivity }
        names.forEach { tap(withText(invite.window.decorView, it)) }
        tap(invite.findViewById(CommonR.id.tv_toolbar_right))
        until("the invite") { invite.isFinishing }
        return invite.intent.getStringExtra("groupid")!!
    }

    /** Starts what [activity] asked to start last. */
    protected fun startNext(activity: Activity): Activity {
        val intent = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** The shown view showing exactly [text] inside [root]. */
    protected fun withText(root: View, text: String): View =
        find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: throw AssertionError("no view shows $text")

    protected fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    protected fun coins(id: String): Int = (StubServer.user(id)["_coin"] as? Number)?.toInt() ?: 0
}
