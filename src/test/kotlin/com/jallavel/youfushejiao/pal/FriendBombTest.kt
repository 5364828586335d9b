/*
 * One Robolectric test of a friend bomb arriving through JPush while a screen is open. A `msgType`
 * "5" broadcast naming the sender in `extend` brings up a confirm dialog. Accepting it must leave
 * an `adds` row from the sender to me, one entry in the chat tab's friend list, and the sender
 * among the IM friends.
 */
package com.jallavel.youfushejiao.pal

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.tencent.imsdk.TIMFriendshipManager
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** P7: a friend bomb pushed to an open screen asks me, and accepting it puts its sender in my 好友 list. */
@RunWith(RobolectricTestRunner::class)
class FriendBombTest : PalTest() {

    @Test
    fun acceptingABombAddsItsSender() {
        val me = newUser("我")
        val sender = newUser("炸友发起人")
        signIn(me)
        start(PalUserInfoActivity::class.java)

        // JPush delivers the bomb as its broadcast, with the 友福消息 in its extras.
        val push = JSONObject().put("msgType", "5").put("extend", JSONObject().put("userId", sender).toString())
            .put("msg", "炸友发起人 想添加你为好友").put("id", "1").put("registrationId", "").put("tital", "炸友提示")
        // Sent as JPush's own message broadcast, so the app's receiver handles it as it would a
        // real push. The JSON in the extra carries the fields the receiver reads.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, push.toString()))
        until("the bomb dialog") { "炸友提示" in dialogTexts() }
        assertTrue("炸友发起人 想添加你为好友" in dialogTexts())
        // The dialog's OK button accepts the bomb.
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)

        // The add is recorded as coming from the sender to me, not the other way round.
        until("the friendship") { StubServer.rows("adds").any { it["from"] == sender && it["to"] == me } }
        val main = start(MainActivity::class.java)
        click(main, R.id.ly_navi_chat)
        tap(main.findViewById(R.id.tv_chat_tab_friend))
        // The friend list must show exactly one text, the new friend.
        until("the friend list") { texts(main.findViewById(R.id.rv_chat_friend)).size == 1 }
        // Checks the IM side of the friendship as well as the server's rows.
        assertNotNull(TIMFriendshipManager.getInstance().queryFriend(sender))
    }
}
