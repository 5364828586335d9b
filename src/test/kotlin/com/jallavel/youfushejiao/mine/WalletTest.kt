/*
 * Covers the wallet's balance and bill, Alipay recharge and withdrawal. The recharge test relies
 * on PayTask.paidForTests being false from the MineTest setup, so its first order fails. It then
 * flips the flag, and a second recharge of 30 succeeds. The withdrawal test first has another user
 * pay me 500 coins, which gives me a withdrawable balance.
 */
package com.jallavel.youfushejiao.mine

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.jallavel.youfushejiao.mine.ui.MineWalletActivity
import com.jallavel.youfushejiao.mine.ui.WalletBillActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** M4 wallet and bill, M5 recharge, M6 withdraw. */
@RunWith(RobolectricTestRunner::class)
class WalletTest : MineTest() {

    @Test
    fun walletShowsBalanceAndBill() {
        StubServer.addCoins(me, 100)
        val wallet = start(MineWalletActivity::class.java)
        // The 100 coins added above; the bill's first row is expected to be a recharge (充值).
        until { text(wallet, R.id.tv_wallet_account_remain_amount) == "100" }
        click(wallet, R.id.fy_wallet_bill)
        val bill = start(WalletBillActivity::class.java, nextStarted(wallet))
        val rows = bill.findViewById<RecyclerView>(R.id.rv_wallet_bill)
        until { rows.findViewHolderForAdapterPosition(0) != null }
        assertEquals("充值", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_wallet_bill_title).text)
    }

    @Test
    fun rechargeThroughAlipayCreditsOnlyPaidOrders() {
        val wallet = start(MineWalletActivity::class.java)
        fun recharge30() {
            click(wallet, R.id.fy_wallet_recharge)
            clickInDialog(R.id.img_dialog_recharge_30)
            clickInDialog(R.id.img_recharge_pay_sure)
            clickInDialog(R.id.tv_wallet_charge_alipay)
        }
        recharge30()
        until { toast() == "支付失败" }
        // Only the second order is paid; the stub keeps both, with state 0 and then 1, and credits
        // only 30.
        PayTask.paidForTests = true
        recharge30()
        until { dialog().findViewById<TextView>(R.id.tv_dialog_ok_content)?.text == "充值成功" }
        clickInDialog(R.id.tv_dialog_ok)
        until { text(wallet, R.id.tv_wallet_account_remain_amount) == "30" }
        assertEquals(listOf("30" to 0, "30" to 1), StubServer.rows("orders").map { it["amount"] to it["state"] })
    }

    @Test
    fun withdrawOnlyMultiplesOf500() {
        val payer = newUser("买家")
        StubServer.addCoins(payer, 500)
        // Moves 500 coins from the payer to me, so my withdrawable amount reads 500.
        mine.coinPhotoPayment(hashMapOf("amount" to "500", "userId1" to payer, "userId2" to me)).await()
        val wallet = start(MineWalletActivity::class.java)
        until { text(wallet, R.id.tv_wallet_account_with_draw_amount) == "500" }
        click(wallet, R.id.fy_wallet_withdrawal)
        val amount = dialog().findViewById<EditText>(R.id.edit_withdraw_money)
        // 750 is not a multiple of 500 (750 mod 500 = 250), so the toast is expected at once with
        // no server call.
        amount.setText("750")
        clickInDialog(R.id.tv_wallet_withdraw_alipay)
        assertEquals("提现友福币必须为500的倍数", toast())
        // 500 passes the check and opens the account dialog; the stub must then store one
        // withdrawal to that account.
        amount.setText("500")
        clickInDialog(R.id.tv_wallet_withdraw_alipay)
        dialog().findViewById<EditText>(R.id.edit_withdraw_account).setText("fu@example.com")
        clickInDialog(R.id.tv_withdraw)
        until { dialog().findViewById<TextView>(R.id.tv_dialog_ok_content)?.text == "提现已提交到审核" }
        assertEquals("fu@example.com", StubServer.rows("withdrawals").single()["zfbAccount"])
    }
}
