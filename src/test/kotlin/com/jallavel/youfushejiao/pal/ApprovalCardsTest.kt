package com.jallavel.youfushejiao.pal

import android.view.View
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.PalTestSupport.host
import com.jallavel.youfushejiao.pal.PalTestSupport.nextStarted
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.texts
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.approval.YouFuApprovalFragment
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P2: the certified tab lists verified users only, and only to users who passed face verification. */
@RunWith(RobolectricTestRunner::class)
class ApprovalCardsTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun unverifiedUserIsSentToVerification() {
        signIn(newUser("我"))
        val tab = YouFuApprovalFragment.newInstance()
        host(tab)
        val gate = tab.requireView().findViewById<View>(R.id.fy_no_auhtion)
        assertEquals(View.VISIBLE, gate.visibility)
        gate.findViewById<View>(R.id.tv_user_auh).performClick()
        assertEquals(PalUserInfoActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun verifiedUserSeesVerifiedCardsOnly() {
        signIn(newUser("我", "comparisonFace" to "http://127.0.0.1:8080/upload/me.png"))
        newUser("没认证")
        newUser("小美", "comparisonFace" to "http://127.0.0.1:8080/upload/mei.png", "age" to 23)
        val tab = YouFuApprovalFragment.newInstance()
        host(tab)
        val cards = tab.requireView().findViewById<VideoPlayRecyclerView>(R.id.rv_pal_approval_view).recyclerView
        until("the cards") { cards.adapter!!.itemCount > 0 && cards.childCount > 0 }
        assertEquals(1, cards.adapter!!.itemCount)
        assertTrue("小美" in texts(cards.getChildAt(0)))
    }
}
