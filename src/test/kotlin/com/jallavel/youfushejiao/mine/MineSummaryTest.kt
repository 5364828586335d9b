/*
 * Hosts YouFuMineFragment in a bare FragmentActivity, using commitNow so it is attached at once.
 * It then waits for the name 阿福 registered by the MineTest setup and checks the ID and the 平民
 * level of an unpaid user.
 */
package com.jallavel.youfushejiao.mine

import androidx.fragment.app.FragmentActivity
import com.jallavel.youfushejiao.mine.ui.YouFuMineFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M1: the Mine tab's header shows my profile as the server holds it. */
@RunWith(RobolectricTestRunner::class)
class MineSummaryTest : MineTest() {

    @Test
    fun headerShowsMyProfile() {
        val host = start(FragmentActivity::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, YouFuMineFragment()).commitNow()
        until { host.findViewById<android.widget.TextView>(R.id.tv_mine_user_name)?.text?.toString() == "阿福" }
        assertEquals("ID:$me", text(host, R.id.tv_mine_user_id))
        assertEquals("平民", text(host, R.id.tv_recharge_level))
    }
}
