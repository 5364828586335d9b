/*
 * Drives the online match screen against the stub server and checks that each path ends in the IM
 * chat. The first test runs three setup.match calls for me before the screen opens and then
 * expects a count of 0. With that count, the start button opens the buy pop-up, and a purchase is
 * followed by a match. The second test posts a match invite on the EventBus and accepts it from
 * the pop-up. Both tests end in chatWith, which reads the chat the screen started.
 */
package com.jallavel.youfushejiao.find

import android.view.View
import android.widget.RadioButton
import com.google.gson.Gson
import com.jallavel.common.R as CommonR
import com.jallavel.common.global.EventOnlineMatch
import com.jallavel.common.global.PushChatBean
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.find.ui.online.OnlineMatchActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

@RunWith(RobolectricTestRunner::class)
class OnlineMatchTest : FindTest() {

    /**
     * Takes the activity the screen started and returns its ChatInfo. The wait uses
     * peekNextStartedActivity, which does not consume the intent, so nextStartedActivity on the
     * next line still returns it. The assert fails if anything other than IMChatActivity was
     * started.
     */
    private fun chatWith(screen: OnlineMatchActivity): ChatInfo {
        until("the chat") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(IMChatActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("chatInfo") as ChatInfo
    }

    /** F12: with no matches left the user buys the 20 the reopened pop-up shows, then a match opens the match chat. */
    @Test
    fun buysMatchesWhenNoneLeftThenMatches() {
        (2..4).forEach { newUser("路人$it"); setup.match(hashMapOf("userId" to me)).await() }
        val stranger = newUser("有缘人")
        StubServer.addCoins(me, 10_000)

        val screen = start(OnlineMatchActivity::class.java)
        until("the count") { shows(screen, "剩余匹配次数：0") }
        click(screen, R.id.tv_online_match_start)
        val first = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        first.contentView.findViewById<RadioButton>(R.id.rb_buy_online_num_40).isChecked = true
        first.dismiss()
        click(screen, R.id.tv_online_match_start)
        // After the second click, latestPopupWindow is the newly shown pop-up, not the dismissed
        // one.
        val buy = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertTrue(buy.findViewById<RadioButton>(R.id.rb_buy_online_num_20).isChecked)
        buy.findViewById<View>(R.id.img_buy_online_num).performClick()
        until("the purchase") { shows(screen, "剩余匹配次数：20") }
        assertEquals(10_000 - 20, StubServer.user(me)["_coin"])

        click(screen, R.id.tv_online_match_start)
        val chat = chatWith(screen)
        assertEquals(stranger to "在线匹配聊天", chat.id to chat.remark)
        // One match uses one of the 20 bought, leaving 19.
        until("the count") { shows(screen, "剩余匹配次数：19") }
    }

    /** F13: a pushed match invite pops up; accepting it opens the chat with the one who invited. */
    @Test
    fun acceptsAPushedMatchInvite() {
        val inviter = newUser("邀请人")
        val screen = start(OnlineMatchActivity::class.java)
        // The push carries the inviter's real stub id, so the chat opened on accept can be
        // compared with it.
        val push = Gson().fromJson("{\"userId\":\"$inviter\",\"nickname\":\"邀请人\",\"age\":25,\"city\":\"广州市\"}", PushChatBean::class.java)
        EventBus.getDefault().post(EventOnlineMatch(push))
        idle()
        // The pop-up is read only after idle(), once the posted event has been handled; its accept
        // button's id comes from the common module's R.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<View>(CommonR.id.tv_pop_online_match_accept).performClick()
        assertEquals(inviter, chatWith(screen).id)
    }
}
