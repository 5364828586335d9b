/*
 * Robolectric tests of the certified tab, `YouFuApprovalFragment`, with a user's `comparisonFace`
 * field as the mark of having passed face verification. Without it the tab shows the
 * `fy_no_auhtion` gate, whose button starts `PalUserInfoActivity`. With it the list shows only
 * other users who also have a `comparisonFace`.
 */
package com.jallavel.youfushejiao.pal

import android.view.View
import com.jallavel.youfushejiao.pal.ui.approval.YouFuApprovalFragment
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P2: the certified tab lists verified users only, and only to users who passed face verification. */
@RunWith(RobolectricTestRunner::class)
class ApprovalCardsTest : PalTest() {

    @Test
    fun unverifiedUserIsSentToVerification() {
        // Only the other user has a face, so the signed-in user, who has none, must see the gate.
        newUser("小美", "comparisonFace" to "http://127.0.0.1:8080/upload/mei.png")
        val gate = homeTab<YouFuApprovalFragment>(newUser("我")).requireView().findViewById<View>(R.id.fy_no_auhtion)
        assertEquals(View.VISIBLE, gate.visibility)
        tap(gate.findViewById(R.id.tv_user_auh))
        // `next()` takes the intents the app started, and `until` keeps asking until one names the
        // verification hub.
        until("the verification hub") { next()?.component?.className == PalUserInfoActivity::class.java.name }
    }

    @Test
    fun verifiedUserSeesVerifiedCardsOnly() {
        val me = newUser("我", "comparisonFace" to "http://127.0.0.1:8080/upload/me.png")
        // This user has no `comparisonFace`, so it must stay off the list. An item count of 1
        // shows that both this user and `me` are left out.
        newUser("没认证")
        newUser("小美", "comparisonFace" to "http://127.0.0.1:8080/upload/mei.png")
        val cards = cards(homeTab<YouFuApprovalFragment>(me), R.id.rv_pal_approval_view)
        assertEquals(1, cards.adapter!!.itemCount)
        assertTrue("小美" in texts(cards.getChildAt(0)))
    }
}
