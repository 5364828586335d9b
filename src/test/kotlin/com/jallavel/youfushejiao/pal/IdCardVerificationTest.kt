package com.jallavel.youfushejiao.pal

import android.view.View
import android.widget.TextView
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.pick
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.info.MiddlePalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import youfu.server.StubServer

/** P9: the advanced level: an ID card read by OCR, then held by the server. */
@RunWith(RobolectricTestRunner::class)
class IdCardVerificationTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun idCardReadByOcrIsSaved() {
        val me = newUser("我")
        signIn(me)
        val hub = Robolectric.buildActivity(PalUserInfoActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.fy_middle_pal).performClick()
        val card = Robolectric.buildActivity(MiddlePalUserInfoActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()

        pick(card, card.findViewById(R.id.img_middlecard_front), "idcard")
        val number = card.findViewById<TextView>(R.id.edit_midid_cardnumber)
        until("the card read") { number.text.isNotEmpty() }
        card.findViewById<View>(R.id.tv_commit_proving_user).performClick()

        until("the answer") { card.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(number.text.toString(), StubServer.user(me)["carded"])
    }
}
