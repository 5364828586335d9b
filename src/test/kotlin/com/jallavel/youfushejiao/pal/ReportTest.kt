/*
 * One Robolectric test of reporting a user from a fuzzy-match card. Tapping the card's report view
 * opens a popup menu whose first item must be "举报". Choosing it opens an input dialog, and the
 * text entered there must reach the server as a `reports` row with the reporter, the reported user
 * and the message.
 */
package com.jallavel.youfushejiao.pal

import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

/** P4: a card's 举报 menu sends the report the user writes. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : PalTest() {

    @Test
    fun reportFromTheCardMenuReachesTheServer() {
        val me = newUser("我")
        val target = newUser("骗子")
        // With `target` the only other user, the first card is the target's card.
        val card = cards(homeTab<YouFuPalFragment>(me), R.id.rv_vague_make_friend_view).getChildAt(0)

        tap(card.findViewById<View>(R.id.tv_vague_make_friend_report))
        val menu = shadowOf(app).latestPopupWindow.contentView
        // The popup's content is either the `ListView` itself or a container whose first child is
        // the list, so both cases are accepted.
        val items = (menu as? ListView) ?: (menu as ViewGroup).getChildAt(0) as ListView
        assertEquals("举报", (items.adapter.getItem(0) as MenuItem).title)
        // Acts as a tap on position 0, the report item. The null view and id 0 are enough for the
        // menu to handle it.
        items.performItemClick(null, 0, 0)
        idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.et_input_report)!!.setText("冒充他人")
        // The dialog's positive button sends the report.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        until("the report") { StubServer.rows("reports").isNotEmpty() }
        val report = StubServer.rows("reports").single()
        // The single `reports` row must carry the reporter, the reported user and the typed
        // message, in that order.
        assertEquals(listOf(me, target, "冒充他人"), listOf(report["userId"], report["reportUserId"], report["msg"]))
    }
}
