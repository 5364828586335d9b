/*
 * One Robolectric test that walks the primary verification level. The hub starts
 * `UploadHeaderActivity`. Picking a photo there and tapping start leads to `FaceOcrActivity`,
 * whose success dialog follows the server storing the photo's upload address as `comparisonFace`.
 * After the hub receives the activity result, a second tap on the primary level is refused with a
 * toast and starts nothing.
 */
package com.jallavel.youfushejiao.pal

import android.app.Activity
import com.jallavel.youfushejiao.pal.ui.info.FaceOcrActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.UploadHeaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** P8: the primary level: a face photo uploaded, the face SDK passed, the server holds the face; done once. */
@RunWith(RobolectricTestRunner::class)
class FaceVerificationTest : PalTest() {

    @Test
    fun uploadedFaceThatPassesBecomesTheComparisonFace() {
        val me = newUser("我")
        signIn(me)
        val hub = start(PalUserInfoActivity::class.java)
        click(hub, R.id.fy_simple_pal)
        // The hub's tap must start a screen, and that screen must be the photo upload.
        val toUpload = next()!!
        assertEquals(UploadHeaderActivity::class.java.name, toUpload.component!!.className)

        val upload = start(UploadHeaderActivity::class.java, toUpload)
        pick(upload, upload.findViewById(R.id.iv_uploadhead_headd), "face")
        click(upload, R.id.ivbtn_starttofaceo)
        // `peekNextStartedActivity` waits without taking the intent, so `nextStartedActivity` on
        // the next line still finds it.
        until("the face screen") { shadowOf(upload).peekNextStartedActivity() != null }
        val toFace = shadowOf(upload).nextStartedActivity
        assertEquals(FaceOcrActivity::class.java.name, toFace.component!!.className)

        start(FaceOcrActivity::class.java, toFace)
        until("the result dialog") { "认证成功" in dialogTexts() }
        val face = StubServer.user(me)["comparisonFace"] as String
        // The face screen is handed the uploaded address in `imageHeadPath`, and the server ends
        // with that same address as the comparison face.
        assertEquals(toFace.getStringExtra("imageHeadPath"), face)
        assertTrue(face.startsWith("http://127.0.0.1:8080/upload/"))

        // Back on the hub, the primary level is done and cannot be done again.
        shadowOf(hub).callOnActivityResult(PalUserInfoActivity.REQUEST_CODE, Activity.RESULT_OK, null)
        // `isPrimary` is read on the class and set by the hub's own check after the result. The
        // next click depends on it.
        until("the hub's check") { PalUserInfoActivity.isPrimary }
        click(hub, R.id.fy_simple_pal)
        assertEquals("已完成初级认证，不可更改", toast())
        // `null` means the refused tap started no screen.
        assertEquals(null, next())
    }
}
