/*
 * One Robolectric test of the advanced verification level. A front photo of an ID card is picked
 * on `MiddlePalUserInfoActivity`, and the app's OCR is expected to fill in the card number.
 * Committing must close the screen with a toast, and the server must hold the shown number in
 * `carded` and an upload address in `cardedImg`.
 */
package com.jallavel.youfushejiao.pal

import android.widget.TextView
import com.jallavel.youfushejiao.pal.ui.info.MiddlePalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** P9: the advanced level: an ID card read by OCR, then held by the server. */
@RunWith(RobolectricTestRunner::class)
class IdCardVerificationTest : PalTest() {

    @Test
    fun idCardReadByOcrIsSaved() {
        val me = newUser("我")
        signIn(me)
        val hub = start(PalUserInfoActivity::class.java)
        click(hub, R.id.fy_middle_pal)
        val card = start(MiddlePalUserInfoActivity::class.java, next())

        // The picked file only plays the card's front photo.
        pick(card, card.findViewById(R.id.img_middlecard_front), "idcard")
        val number = card.findViewById<TextView>(R.id.edit_midid_cardnumber)
        // The number field fills in asynchronously, so the commit waits until it is non-empty.
        until("the card read") { number.text.isNotEmpty() }
        click(card, R.id.tv_commit_proving_user)

        until("the answer") { card.isFinishing }
        assertEquals("修改成功", toast())
        // Whatever number OCR put in the field is the one the server must have stored.
        assertEquals(number.text.toString(), StubServer.user(me)["carded"])
        assertTrue((StubServer.user(me)["cardedImg"] as String).contains("/upload/"))
    }
}
