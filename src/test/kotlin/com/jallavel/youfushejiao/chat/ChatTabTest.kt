/*
 * Tests the home screen's chat tab end to end against StubServer and the IM SDK, using ChatTest's
 * helpers. Each test first builds state through the server API, the IM or both: users,
 * friendships, friend requests, messages, coins. It then opens the tab with chatTab(), taps
 * through to the next screen with startNext, and waits with until() for asynchronous results. The
 * assertions check both the visible text and the server's rows. The IM session is always switched
 * back to me after imAs, so the screens are built for the signed-in user.
 */
package com.jallavel.youfushejiao.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jallavel.common.R as CommonR
import com.jallavel.youfushejiao.R as AppR
import com.jallavel.youfushejiao.chat.ui.contact.NewFriendDetailsActivity
import com.jallavel.youfushejiao.chat.ui.conversation.SpiritPageReportActivity
import com.jallavel.youfushejiao.chat.ui.conversation.SpiritPageReportDetailActivity
import com.jallavel.youfushejiao.chat.ui.conversation.SpritPageReportFirstActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.friendship.TIMFriendRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** C1, C10, C12–C14: the chat tab of the home screen and what it opens. */
@RunWith(RobolectricTestRunner::class)
class ChatTabTest : ChatTest() {

    private fun tab(main: Activity) = main.findViewById<View>(R.id.rl_youfu_spirit).rootView

    @Test
    fun c1_showsConversationsFriendsAndRequests() {
        val friend = newUser("小美")
        friends(me, friend)
        send(friend, me, text = "晚上好")
        val stranger = newUser("路人")
        // The request is made only in the IM, as the stranger. No server friendship exists, so the
        // stranger should appear among new-friend requests and not among friends.
        imAs(stranger) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(me), null) }
        val main = chatTab()
        assertTrue(texts(main.findViewById(R.id.conversation_layout_chat)).containsAll(listOf("小美", "晚上好")))
        tap(main.findViewById(R.id.tv_chat_tab_friend))
        assertEquals(listOf("路人"), texts(main.findViewById(R.id.rv_chat_new_friend)))
        assertEquals(listOf("小美"), texts(main.findViewById(R.id.rv_chat_friend)))
        // The setup leaves one unread text from 小美 and one pending request from 路人, and the main
        // badge is expected to read 2.
        assertEquals("2", main.findViewById<TextView>(AppR.id.conversation_unread_main).text.toString())
    }

    @Test
    fun c10_acceptsAFriendRequest() {
        val stranger = newUser("路人")
        imAs(stranger) { TIMFriendshipManager.getInstance().addFriend(TIMFriendRequest(me), null) }
        val main = chatTab()
        tap(main.findViewById(R.id.tv_chat_tab_friend))
        tap(withText(main.findViewById(R.id.rv_chat_new_friend), "路人"))
        val details = startNext(main)
        assertTrue(details is NewFriendDetailsActivity)
        tap(details.findViewById(R.id.tv_new_friend_details_agree))
        // Both conditions are needed. The server must record the friendship, and the details
        // screen must close, which happens after the agree call returns.
        until("the friendship") { StubServer.friends(me).contains(stranger) && details.isFinishing }
        // The IM side of the friendship is checked as well.
        assertNotNull(TIMFriendshipManager.getInstance().queryFriend(stranger))
    }

    /** C12: a group made from the chat tab's +; each invited friend finds it in the chat tab and can post in it. */
    @Test
    fun c12_createsAGroupAndInvitesTwoFriends() {
        val invited = listOf(newUser("小美"), newUser("小丽")).onEach { friends(me, it) }
        val groupId = groupInviting("小美", "小丽")
        // List equality means groupMembers must hold exactly these two rows, in invitation order.
        // There is no row for the creator.
        assertEquals(invited.map { groupId to it }, StubServer.rows("groupMembers").map { it["groupId"] to it["userId"] })
        for (friend in invited) {
            // signIn switches the server session to the friend. imAs switches the IM login and
            // restores me afterwards.
            signIn(friend)
            // The tab is built inside imAs, so the conversation list is the friend's. The group's
            // name is expected to match the chatName that groupChat uses.
            imAs(friend) { assertTrue(texts(chatTab().findViewById(R.id.conversation_layout_chat)).contains("阿福的群聊")) }
            send(friend, groupId, text = "我是$friend", type = TIMConversationType.Group)
        }
        // The IM is already back on me after imAs, so only the server session needs restoring
        // before the group chat is opened.
        signIn(me)
        assertTrue(texts(groupChat(groupId).window.decorView).containsAll(invited.map { "我是$it" }))
    }

    /** C13: a friend bomb accepted on the 友福精灵 page puts the bomber in my 好友 list. */
    @Test
    fun c13_acceptsAFriendBombFromTheSpiritMessages() {
        val bomber = newUser("炸友")
        // The 200 coins fund the bomber's VIP purchase on the next line, before the friend bomb is
        // sent through the setup call.
        StubServer.addCoins(bomber, 200)
        chat.buyVipPerMonth(hashMapOf("userId" to bomber, "amount" to "1", "type" to "2")).await()
        setup.boom(hashMapOf("userId" to bomber)).await()
        val main = chatTab()
        tap(main.findViewById(R.id.rl_youfu_spirit))
        val spirit = startNext(main)
        assertTrue(spirit is SpritPageReportFirstActivity)
        // Spirit messages load asynchronously, so the test waits for the 炸友提示 text before tapping
        // 同意.
        until("the messages") { texts(spirit.window.decorView).contains("炸友提示") }
        tap(withText(spirit.window.decorView, "同意"))
        until("the friendship") { StubServer.friends(me).contains(bomber) }
        // A fresh chat tab is used so that the friend list is loaded after the server has recorded
        // the friendship.
        val tab = chatTab()
        tap(tab.findViewById(R.id.tv_chat_tab_friend))
        assertEquals(listOf("炸友"), texts(tab.findViewById(R.id.rv_chat_friend)))
    }

    @Test
    fun c14_buysOneWeeklyReportToSeeAPremiumRow() {
        StubServer.addCoins(me, 20)
        val main = chatTab()
        tap(main.findViewById(R.id.rl_youfu_spirit))
        val spirit = startNext(main)
        // The weekly report row only appears once the spirit page's messages have arrived.
        until("the weekly report row") { texts(spirit.window.decorView).contains("查看详情") }
        tap(withText(spirit.window.decorView, "查看详情"))
        val report = startNext(spirit)
        assertTrue(report is SpiritPageReportActivity)
        until("the report") { texts(report.window.decorView).contains("未通过好友申请数") }
        // Before the purchase, tapping this premium row opens the pay dialog. The three clicks
        // below pick the one-off option, confirm payment and accept the confirmation.
        tap(withText(report.window.decorView, "未通过好友申请数"))
        clickInDialog(CommonR.id.iv_zhoubao_once)
        clickInDialog(CommonR.id.img_zhoubao_pay_sure)
        clickInDialog(CommonR.id.tv_dialog_ok_with_cancel_ok)
        // Starting from 20 coins, a balance of 15 means the single report cost 5 coins.
        until("the purchase") { coins(me) == 15 }
        tap(withText(report.window.decorView, "未通过好友申请数"))
        // After the purchase, the same tap is expected to request the detail screen. Only the
        // requested class is checked; the screen is not started.
        assertEquals(SpiritPageReportDetailActivity::class.java.name, shadowOf(report).nextStartedActivity.component!!.className)
    }

    @Test
    fun c14_buysTheRoamPrivilegeFromTheTabsToolbar() {
        StubServer.addCoins(me, 40)
        val main = chatTab()
        tap(main.findViewById(CommonR.id.img_toolbar_right_manyou))
        clickInDialog(CommonR.id.iv_manyou_one_month)
        clickInDialog(CommonR.id.img_manyou_pay_sure)
        clickInDialog(CommonR.id.tv_dialog_ok_with_cancel_ok)
        // 40 coins down to 10 means the one-month roam cost 30.
        until("the purchase") { coins(me) == 10 }
        // _roam is compared as epoch seconds, so dividing currentTimeMillis by 1000 puts both
        // sides in the same unit.
        assertTrue((StubServer.user(me)["_roam"] as Number).toLong() > System.currentTimeMillis() / 1000)
    }
}
