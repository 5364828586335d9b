package com.jallavel.youfushejiao.pal

import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.PalTestSupport.host
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.texts
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P1: the fuzzy-match tab shows the cards the server finds for me. */
@RunWith(RobolectricTestRunner::class)
class VagueCardsTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun showsTheMatchedUsersCard() {
        signIn(newUser("我"))
        newUser("小红", "gender" to 2, "age" to 24, "region" to "北京市 东城区", "height" to "165")
        val tab = YouFuPalFragment.newInstance()
        host(tab)
        val cards = tab.requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).recyclerView
        until("the first card") { cards.childCount > 0 }
        val card = texts(cards.getChildAt(0))
        assertTrue(card.toString(), "昵称：小红" in card && "现住址：北京市 东城区" in card && "性别：女      年龄：24岁" in card)
    }
}
