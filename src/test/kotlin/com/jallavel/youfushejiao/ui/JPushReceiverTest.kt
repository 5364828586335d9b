/*
 * One Robolectric test of the JPush receiver feeding the home screen. `push` builds a message
 * broadcast the way JPush would deliver one and idles the looper. A `msgType` "2" notice must show
 * the friend-circle tip on `MainActivity`. A `msgType` "5" friend bomb must show a confirm dialog
 * whose OK button records an accepted add from the bomber.
 */
package com.jallavel.youfushejiao.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

/** The push path: JPush's broadcasts, as JPush would deliver them, become the screens' events. */
@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest : AppTest() {

    /**
     * Builds JSON with the fields the receiver reads, adds the app's package as category and sends
     * it as the JPush message action. It then idles so the receiver and the screens have acted
     * before the caller checks anything.
     */
    private fun push(msgType: String, msg: String, extend: String) = app.sendBroadcast(
        Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.packageName).putExtra(
            JPushInterface.EXTRA_EXTRA, JSONObject().put("id", "1").put("msgType", msgType).put("tital", "")
                .put("msg", msg).put("extend", extend).put("registrationId", JPushInterface.getRegistrationID(app)).toString()
        )
    ).also { idle() }

    @Test
    fun aFriendBombAndACircleNoticeReachTheHomeScreen() {
        val me = register("13800000010", "阿福")
        val bomber = register("13800000011", "炸友")
        signIn(me)
        val main = start(MainActivity::class.java)

        // A friend-circle notice needs no `extend`, so it passes an empty one.
        push("2", "有人评论了你的朋友圈", "")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imfriendcircle_messagetip_main).visibility)

        // For a bomb, `extend` is a JSON string naming the sender's user id.
        push("5", "炸友 想添加你为好友", """{"userId":"$bomber"}""")
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("炸友 想添加你为好友", ask.findViewById<TextView>(R.id.tv_dialog_ok_with_cancel_content).text.toString())
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        until("the friendship") { StubServer.rows("adds").any { it["from"] == bomber && it["to"] == me } }
        // `ok` true marks the add from the bomber as accepted, not just requested.
        assertTrue(StubServer.rows("adds").first { it["from"] == bomber }["ok"] == true)
    }
}
