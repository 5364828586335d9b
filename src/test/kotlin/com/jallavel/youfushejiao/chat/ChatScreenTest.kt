/*
 * Chat scenarios built on ChatTest's helpers, run against the IM SDK classes and a stub server.
 * Each test creates a friend, opens their profile and taps send-message to reach IMChatActivity.
 * It then drives the input bar, dialogs and started activities. It checks the messages the IM
 * stores, the coins and blacklist on the stub server, and the URLs handed to the next screen.
 */
package com.jallavel.youfushejiao.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.EditText
import com.jallavel.common.web.WebActivity
import com.jallavel.youfushejiao.chat.ui.AddFriendtActivity
import com.jallavel.youfushejiao.chat.ui.FriendProfileActivity
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer
import java.io.File

/** C2–C6: the chat screen with a friend, opened from the friend's profile. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest : ChatTest() {

    /**
     * Each test assigns it before any helper reads it; lateinit throws if it is read first.
     */
    private lateinit var friend: String

    /** The chat with [friend], opened by the profile's "发消息". */
    private fun openChat(): Activity {
        friend = newUser("小美")
        friends(me, friend)
        return openChatWith(friend)
    }

    private fun openChatWith(id: String): Activity {
        val profile = start(FriendProfileActivity::class.java, Intent().putExtra("userId", id))
        click(profile.findViewById(R.id.ry_friend_profile_add_friend))
        return startNext(profile).also { assertTrue(it is IMChatActivity) }
    }

    /** The newest message of the conversation with [peer], as the IM holds it. */
    private fun lastMessage(peer: String): TIMMessage? {
        var last: TIMMessage? = null
        // The callback may arrive through the main looper, so idle() runs before last is read;
        // onError leaves it null.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(1, null,
            object : TIMValueCallBack<List<TIMMessage>> {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess(list: List<TIMMessage>) {
                    last = list.firstOrNull()
                }
            })
        idle()
        return last
    }

    /**
     * A custom message carries its payload as bytes in element 0, which are decoded here as UTF-8
     * text.
     */
    private fun custom(message: TIMMessage) = String((message.getElement(0) as TIMCustomElem).data)

    /** Taps the "more" action with this title in the chat's input bar. */
    private fun moreAction(chat: Activity, title: String) {
        val root = chat.window.decorView
        // The first tap opens the more-actions panel; the second picks the titled action inside
        // it.
        tap(withText(root, "+"))
        tap(withText(root, title))
    }

    /** C2: a text sent to a friend; the title bar and the message's avatar have a size at this screen's density. */
    @Test
    fun c2_sendsATextToAFriend() {
        val chat = openChat()
        val root = chat.window.decorView
        (find(root) { it is EditText } as EditText).setText("周末一起看电影吗")
        tap(withText(root, "发送"))
        assertEquals("周末一起看电影吗", (lastMessage(friend)!!.getElement(0) as TIMTextElem).text)
        // The text view's grandparent is the message row, and the avatar is its only direct
        // ImageView child; single fails otherwise.
        val row = withText(root, "周末一起看电影吗").parent.parent as ViewGroup
        val avatar = (0 until row.childCount).map(row::getChildAt).single { it is ImageView }
        assertTrue(withText(root, "···").height > 0 && avatar.height > 0 && avatar.width > 0)
    }

    @Test
    fun c3_sendsAPaidFlashPicture() {
        val chat = openChat()
        moreAction(chat, "闪图")
        // The price 30 entered here is expected back as the message's money field.
        dialog().findViewById<EditText>(com.jallavel.youfushejiao.mine.R.id.edt_num_splash_pic_look).setText("30")
        clickInDialog(com.jallavel.youfushejiao.mine.R.id.tv_splash_pic_look_commit)
        val picked = File.createTempFile("flash", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val gallery = shadowOf(chat).nextStartedActivity
        // Answers the gallery launch as if one picture had been picked, using PictureSelector's
        // own result-intent format.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = picked.path })))
        until("the flash picture message") { lastMessage(friend)?.getElement(0) is TIMCustomElem }
        val data = custom(lastMessage(friend)!!)
        // version 1 marks the flash-picture payload, and /upload/ shows the file went through the
        // server upload before sending.
        assertTrue(data, data.contains("\"money\":\"30\"") && data.contains("\"version\":1") && data.contains("/upload/"))
    }

    @Test
    fun c4_paysToViewAFlashPicture() {
        friend = newUser("小美")
        friends(me, friend)
        StubServer.addCoins(me, 100)
        send(friend, me, custom = """{"money":"30","link":"http://127.0.0.1:8080/upload/p.jpg","version":1,"userId":"$friend"}""")
        val chat = openChatWith(friend)
        tap(withText(chat.window.decorView, "闪图"))
        clickInDialog(com.jallavel.youfushejiao.mine.R.id.tv_splash_pic_sure)
        // Paying the 30 leaves 100 − 30 = 70 coins.
        until("the payment") { coins(me) == 70 }
        val viewer = shadowOf(chat).nextStartedActivity
        assertEquals(AddFriendtActivity::class.java.name, viewer.component!!.className)
        // The viewer receives the picture link taken from the message's JSON.
        assertEquals("http://127.0.0.1:8080/upload/p.jpg", viewer.getStringExtra("customMessageData"))
    }

    @Test
    fun c5_sendsAQuizAndBlacklistsUntilItIsAnswered() {
        val chat = openChat()
        moreAction(chat, "生死局")
        clickInDialog(R.id.bt_life_ju_sure)
        val quiz = shadowOf(chat).nextStartedActivity
        assertEquals(WebActivity::class.java.name, quiz.component!!.className)
        // The quiz URL names the quiz type and both parties.
        assertTrue(quiz.getStringExtra("webUrl")!!.contains("type=1&userId=$me&toId=$friend"))
        // Simulates the web page returning the answer link of the quiz it created.
        shadowOf(chat).receiveResult(quiz, Activity.RESULT_OK, Intent().putExtra("lifeUrl", "http://127.0.0.1:8001/dati/answer.html?id=7"))
        // Sending the quiz blacklists the friend both on the server and in the IM friendship list
        // checked below; version 2 marks the quiz message.
        until("the blacklist on the server") { StubServer.blacklist(me).contains(friend) }
        assertTrue(custom(lastMessage(friend)!!).contains("\"version\":2"))
        var black: List<TIMFriend> = emptyList()
        TIMFriendshipManager.getInstance().getBlackList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(list: List<TIMFriend>) {
                black = list
            }
        })
        idle()
        assertEquals(listOf(friend), black.map { it.identifier })
    }

    @Test
    fun c6_opensTheQuizToAnswerIt() {
        friend = newUser("小美")
        friends(me, friend)
        // An incoming quiz message from the friend: version 2 with the quiz link.
        send(friend, me, custom = """{"link":"http://127.0.0.1:8001/dati/index.html?type=1","version":2,"userId":"$friend"}""")
        val chat = openChatWith(friend)
        tap(withText(chat.window.decorView, "生死局"))
        clickInDialog(R.id.bt_life_ju_answer_sure)
        val quiz = shadowOf(chat).nextStartedActivity
        assertEquals(WebActivity::class.java.name, quiz.component!!.className)
        // Opening the quiz appends answerId with my id to the received link.
        assertEquals("http://127.0.0.1:8001/dati/index.html?type=1&answerId=$me", quiz.getStringExtra("webUrl"))
    }
}
