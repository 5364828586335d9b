/*
 * Starts the home screen for a signed-in user and waits for a dialog holding the share button. It
 * checks the offer text and that the first day's box is not yet ticked. It then taps share and
 * expects the user's share count to become 1.
 */
package com.jallavel.youfushejiao.ui

import android.widget.CheckBox
import android.widget.TextView
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** S8: the daily share dialog the home screen shows until the user has shared today. */
@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTest() {

    @Test
    fun theHomeScreenOffersTheDailyShare() {
        val me = register("13800000009", "阿福")
        signIn(me)
        start(MainActivity::class.java)
        // The ?. keeps the condition false while no dialog, or a dialog without the share button,
        // is the latest shown.
        until("the share dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btn_pop_share) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_pop_share_tequan).text.startsWith("获得24小时"))
        assertFalse(dialog.findViewById<CheckBox>(R.id.cb_pop_share_day1).isChecked)

        clickInDialog(R.id.btn_pop_share)
        until("the share reported") { user(me)["_shareNum"] == 1 }
    }
}
