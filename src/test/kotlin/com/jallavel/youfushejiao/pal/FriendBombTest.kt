package com.jallavel.youfushejiao.pal

import android.view.View
import com.jallavel.common.global.BangEvent
import com.jallavel.youfushejiao.pal.PalTestSupport.dialogTexts
import com.jallavel.youfushejiao.pal.PalTestSupport.latestDialog
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** P7: a friend bomb reaching an open screen asks me, and accepting it makes us friends. */
@RunWith(RobolectricTestRunner::class)
class FriendBombTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun acceptingABombAddsItsSender() {
        val me = newUser("我")
        val sender = newUser("炸友发起人")
        signIn(me)
        Robolectric.buildActivity(PalUserInfoActivity::class.java).setup()

        EventBus.getDefault().post(BangEvent(sender, "Android", "炸友发起人 想添加你为好友"))
        until("the bomb dialog") { "炸友提示" in dialogTexts() }
        assertTrue("炸友发起人 想添加你为好友" in dialogTexts())
        latestDialog()!!.findViewById<View>(R.id.tv_dialog_ok_with_cancel_ok).performClick()

        until("the friendship") { StubServer.rows("adds").any { it["from"] == sender && it["to"] == me } }
    }
}
