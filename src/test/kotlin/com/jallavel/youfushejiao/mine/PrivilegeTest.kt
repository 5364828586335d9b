/*
 * Buys a privilege and a VIP month with coins. The privilege test first tries with no coins added,
 * follows the short-balance dialog to the wallet, then adds 30 coins and repeats the same dialog
 * chain on the same screen. The membership test pays 60 coins for one month.
 */
package com.jallavel.youfushejiao.mine

import android.widget.TextView
import com.jallavel.youfushejiao.mine.ui.MineMemberActivity
import com.jallavel.youfushejiao.mine.ui.MineMemberOpenActivity
import com.jallavel.youfushejiao.mine.ui.MinePrivilegeActivity
import com.jallavel.youfushejiao.mine.ui.MineWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** M2 privileges, M3 VIP membership: both are paid in coins. */
@RunWith(RobolectricTestRunner::class)
class PrivilegeTest : MineTest() {

    /**
     * Clicks, in this order: the row, the one-month choice, the pay button and the confirm button
     * of the final dialog.
     */
    private fun buyPreciseSearch(screen: MinePrivilegeActivity) {
        click(screen, R.id.rl_jjss)
        clickInDialog(R.id.iv_jzss_one_month)
        clickInDialog(R.id.img_jzss_pay_sure)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
    }

    @Test
    fun shortBalanceLeadsToTheWalletThenThePrivilegeOpens() {
        val screen = start(MinePrivilegeActivity::class.java)
        buyPreciseSearch(screen)
        // With no coins the purchase stops at the short-balance dialog; its OK button leads to the
        // wallet.
        until { dialog().findViewById<TextView>(R.id.tv_dialog_ok_with_cancel_content)?.text == "余额不足,请前往充值" }
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        until { app.peekNextStartedActivity() != null }
        assertEquals(MineWalletActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // 30 coins are expected to cover one month of precise search.
        StubServer.addCoins(me, 30)
        buyPreciseSearch(screen)
        until { toast() == "开通成功" }
        // The open privilege shows up as preciseSearchTime "true".
        assertEquals("true", mine.getUserInfoById(hashMapOf("userId" to me)).await().data!!.preciseSearchTime)
    }

    @Test
    fun buyOneMonthOfMembership() {
        StubServer.addCoins(me, 60)
        val member = start(MineMemberActivity::class.java)
        until { text(member, R.id.tv_renew_member) == "立即开通" }
        click(member, R.id.tv_renew_member)
        val open = start(MineMemberOpenActivity::class.java, nextStarted(member))
        click(open, R.id.rbt_open_vip_month_one)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        until { toast() == "开通成功" }
        // One month opens vipLevel 1.
        assertEquals(1.0, StubServer.user(me)["vipLevel"].toString().toDouble(), 0.0)
    }
}
