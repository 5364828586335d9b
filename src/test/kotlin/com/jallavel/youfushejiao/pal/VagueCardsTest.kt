package com.jallavel.youfushejiao.pal

import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** P1: the fuzzy-match tab shows the cards the server finds for me. */
@RunWith(RobolectricTestRunner::class)
class VagueCardsTest : PalTest() {

    @Test
    fun showsTheMatchedUsersCard() {
        val me = newUser("我")
        newUser("小红", "gender" to 2, "age" to 24, "region" to "北京市 东城区")
        val card = texts(cards(homeTab<YouFuPalFragment>(me), R.id.rv_vague_make_friend_view).getChildAt(0))
        assertTrue(card.toString(), "昵称：小红" in card && "现住址：北京市 东城区" in card && "性别：女      年龄：24岁" in card)
        // The first card is the page shown, with no swipe.
        assertEquals(listOf("0"), ShadowLog.getLogsForTag("选择的好友").map { it.msg })
    }
}
