package com.jallavel.youfushejiao.pal

import android.view.View
import com.jallavel.youfushejiao.pal.PalTestSupport.dialogTexts
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.pick
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.info.FaceOcrActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.UploadHeaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** P8: the primary level: a face photo uploaded, the face SDK passed, the server holds the face. */
@RunWith(RobolectricTestRunner::class)
class FaceVerificationTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun uploadedFaceThatPassesBecomesTheComparisonFace() {
        val me = newUser("我")
        signIn(me)
        val hub = Robolectric.buildActivity(PalUserInfoActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.fy_simple_pal).performClick()
        val toUpload = shadowOf(hub).nextStartedActivity
        assertEquals(UploadHeaderActivity::class.java.name, toUpload.component!!.className)

        val upload = Robolectric.buildActivity(UploadHeaderActivity::class.java, toUpload).setup().get()
        pick(upload, upload.findViewById(R.id.iv_uploadhead_headd), "face")
        upload.findViewById<View>(R.id.ivbtn_starttofaceo).performClick()
        until("the face screen") { shadowOf(upload).peekNextStartedActivity() != null }
        val toFace = shadowOf(upload).nextStartedActivity
        assertEquals(FaceOcrActivity::class.java.name, toFace.component!!.className)

        Robolectric.buildActivity(FaceOcrActivity::class.java, toFace).setup()
        until("the result dialog") { "认证成功" in dialogTexts() }
        val face = StubServer.user(me)["comparisonFace"] as String
        assertEquals(toFace.getStringExtra("imageHeadPath"), face)
        assertTrue(face.startsWith("http://127.0.0.1:8080/upload/"))
    }
}
