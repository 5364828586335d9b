/*
 * Robolectric tests of adding a friend by double-tapping a card on the fuzzy-match tab, one test
 * per target add rule set through the `typeAddFriend` profile field. Each test creates users on
 * `StubServer`, opens the tab as "我" through `homeTab`, then double-taps a card. It waits with
 * `until` for dialog text, or reads the server's `adds` rows and friend lists. For rule 1,
 * friendships made beforehand through the pal API push the user to the daily limit.
 */
package com.jallavel.youfushejiao.pal

import android.widget.EditText
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.common.http.HttpProxy
import com.jallavel.youfushejiao.pal.ui.InfoVerficNewDialog
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

/** P3: a double tap on a card adds its user by the target's rule, within the daily add limit. */
@RunWith(RobolectricTestRunner::class)
class AddFriendTest : PalTest() {

    /**
     * Signs in as `me`, opens the fuzzy-match tab and waits for its cards. It returns the
     * `ll_vague_bg` view of the first card, which is the view the tests double-tap.
     */
    private fun firstCard(me: String) =
        cards(homeTab<YouFuPalFragment>(me), R.id.rv_vague_make_friend_view).getChildAt(0).findViewById<android.view.View>(R.id.ll_vague_bg)

    @Test
    fun anyoneRuleAddsUntilTheDailyLimit() {
        val me = newUser("我")
        (1..4).forEach { pal.friendManageAddFriend(hashMapOf("userId" to me, "friendId" to newUser("旧友$it"), "source" to "Android")).await() }
        val target = newUser("小红", "typeAddFriend" to 1)
        val card = firstCard(me)

        doubleTap(card)
        until("the added hint") { "我已经成功添加您为好友，快来跟我聊天吧" in dialogTexts() }
        assertTrue(StubServer.rows("adds").any { it["from"] == me && it["to"] == target && it["ok"] == true })

        // Moves the main looper's clock 1100 ms, so the app's double-tap guard does not swallow
        // the second double tap.
        later(1100)
        doubleTap(card)
        until("the limit dialog") { ShadowDialog.getLatestDialog() is InfoVerficNewDialog }
        // The count is still five: the four made through the API plus the one from the card.
        // Reaching the limit dialog writes no further row.
        assertEquals(5, StubServer.rows("adds").count { it["from"] == me })
    }

    @Test
    fun noteRuleSendsTheNoteAsARequestAndAddsNobodyYet() {
        val target = newUser("小绿", "typeAddFriend" to 2)
        val me = newUser("我")
        doubleTap(firstCard(me))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_add_remark).setText("你好")
        clickInDialog(R.id.bt_send_add_apply)
        until("the request sent") { "发送成功,等待审核同意弹窗" in dialogTexts() }
        // Under rule 2 the note only goes out as a request, so neither a friendship nor an `adds`
        // row exists yet.
        assertTrue(StubServer.friends(me).isEmpty() && StubServer.rows("adds").isEmpty())
    }

    @Test
    fun oneTapOnEachOfTwoCardsIsNoDoubleTap() {
        // Two rule-1 targets give two cards. One click on each must not count as a double tap,
        // since the clicks land on different cards.
        newUser("小红", "typeAddFriend" to 1)
        newUser("小紫", "typeAddFriend" to 1)
        val cards = cards(homeTab<YouFuPalFragment>(newUser("我")), R.id.rv_vague_make_friend_view)
        cards.getChildAt(0).findViewById<android.view.View>(R.id.ll_vague_bg).performClick()
        // Scrolls, then idles so position 1 is laid out. Without this,
        // `findViewHolderForAdapterPosition(1)` could return null and the `!!` would throw.
        cards.scrollToPosition(1)
        idle()
        cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.ll_vague_bg).performClick()
        idle()
        assertTrue(StubServer.rows("adds").isEmpty())
    }

    @Test
    fun questionRuleAsksBeforeSendingTheRequest() {
        val target = newUser("小兰", "typeAddFriend" to 3)
        // Stores the target's question and answer through the other `ApiStore`, at the same host.
        HttpProxy.createService(ApiStore::class.java, "http://www.api-host.example:8080/")
            .setVerification(hashMapOf("userId" to target, "problem" to "最喜欢的城市？", "answer" to "深圳")).await()
        doubleTap(firstCard(newUser("我")))
        until("the question") { "最喜欢的城市？" in dialogTexts() }
        val answer = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_add_answer)
        answer.setText("广州")
        clickInDialog(R.id.bt_send_add_apply)
        // A wrong answer is refused with a toast and sends nothing. The same dialog then takes the
        // right answer.
        assertEquals("答案错误", toast())

        answer.setText("深圳")
        clickInDialog(R.id.bt_send_add_apply)
        until("the request sent") { "发送成功,等待审核同意弹窗" in dialogTexts() }
    }
}
