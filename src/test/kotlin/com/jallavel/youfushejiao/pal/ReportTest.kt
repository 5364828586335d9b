package com.jallavel.youfushejiao.pal

import android.content.DialogInterface
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.PalTestSupport.host
import com.jallavel.youfushejiao.pal.PalTestSupport.idle
import com.jallavel.youfushejiao.pal.PalTestSupport.latestDialog
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** P4: a card's 举报 menu sends the report the user writes. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun reportFromTheCardMenuReachesTheServer() {
        val me = newUser("我")
        val target = newUser("骗子")
        signIn(me)
        val tab = YouFuPalFragment.newInstance()
        host(tab)
        val cards = tab.requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_vague_make_friend_view).recyclerView
        until("the first card") { cards.childCount > 0 }

        cards.getChildAt(0).findViewById<android.view.View>(R.id.tv_vague_make_friend_report).performClick()
        idle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val items = (menu as? ListView) ?: (menu as ViewGroup).getChildAt(0) as ListView
        assertEquals("举报", (items.adapter.getItem(0) as MenuItem).title)
        items.performItemClick(null, 0, 0)
        idle()
        val input = latestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.et_input_report)!!.setText("冒充他人")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        until("the report") { StubServer.rows("reports").isNotEmpty() }
        val report = StubServer.rows("reports").single()
        assertEquals(listOf(me, target, "冒充他人"), listOf(report["userId"], report["reportUserId"], report["msg"]))
    }
}
