package com.jallavel.youfushejiao.pal

import android.view.View
import android.widget.EditText
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.PalTestSupport.api
import com.jallavel.youfushejiao.pal.PalTestSupport.await
import com.jallavel.youfushejiao.pal.PalTestSupport.dialogTexts
import com.jallavel.youfushejiao.pal.PalTestSupport.doubleTap
import com.jallavel.youfushejiao.pal.PalTestSupport.host
import com.jallavel.youfushejiao.pal.PalTestSupport.latestDialog
import com.jallavel.youfushejiao.pal.PalTestSupport.later
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.InfoVerficNewDialog
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import youfu.server.StubServer

/** P3: a double tap on a card adds its user by the target's rule, within the daily add limit. */
@RunWith(RobolectricTestRunner::class)
class AddFriendTest {

    @Before
    fun setUp() = startServer()

    /** The first card of the fuzzy-match tab, once the server's answer is shown. */
    private fun firstCard(): View {
        val tab = YouFuPalFragment.newInstance()
        host(tab)
        val cards = tab.requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).recyclerView
        until("the first card") { cards.childCount > 0 }
        return cards.getChildAt(0).findViewById(R.id.ll_vague_bg)
    }

    @Test
    fun anyoneRuleAddsUntilTheDailyLimit() {
        val me = newUser("我")
        (1..4).forEach { api.addFriend(hashMapOf("userId" to me, "friendId" to newUser("旧友$it"), "source" to "Android")).await() }
        val target = newUser("小红", "typeAddFriend" to 1)
        signIn(me)
        val card = firstCard()

        doubleTap(card)
        until("the added hint") { "我已经成功添加您为好友，快来跟我聊天吧" in dialogTexts() }
        assertTrue(StubServer.rows("adds").any { it["from"] == me && it["to"] == target && it["ok"] == true })

        later(1100)
        doubleTap(card)
        until("the limit dialog") { latestDialog() is InfoVerficNewDialog }
        assertEquals(5, StubServer.rows("adds").count { it["from"] == me })
    }

    @Test
    fun questionRuleAsksBeforeSendingTheRequest() {
        val target = newUser("小兰", "typeAddFriend" to 3)
        api.setQuestion(hashMapOf("userId" to target, "problem" to "最喜欢的城市？", "answer" to "深圳")).await()
        signIn(newUser("我"))
        doubleTap(firstCard())
        until("the question") { "最喜欢的城市？" in dialogTexts() }
        val dialog = latestDialog()!!
        val answer = dialog.findViewById<EditText>(R.id.edit_add_answer)
        answer.setText("广州")
        dialog.findViewById<View>(R.id.bt_send_add_apply).performClick()
        assertEquals("答案错误", ShadowToast.getTextOfLatestToast())

        later(600)
        answer.setText("深圳")
        dialog.findViewById<View>(R.id.bt_send_add_apply).performClick()
        until("the request sent") { "发送成功,等待审核同意弹窗" in dialogTexts() }
    }
}
