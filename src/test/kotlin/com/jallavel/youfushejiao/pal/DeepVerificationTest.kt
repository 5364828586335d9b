/*
 * One Robolectric test of the deep verification screen, reached from the hub `PalUserInfoActivity`
 * through `fy_deep_pal`. It picks an education on the wheel dialog, feeds a temporary file as the
 * job proof photo and commits. It then checks that the screen closes with a toast and that the
 * server's `seniors` row holds the diploma and an uploaded image address.
 */
package com.jallavel.youfushejiao.pal

import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.youfushejiao.pal.ui.info.DeepPalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

/** P10: the deep level: the education picked and a job proof photo uploaded are saved. */
@RunWith(RobolectricTestRunner::class)
class DeepVerificationTest : PalTest() {

    @Test
    fun jobProofIsUploadedAndSaved() {
        val me = newUser("我")
        signIn(me)
        val hub = start(PalUserInfoActivity::class.java)
        click(hub, R.id.fy_deep_pal)
        // Starts the deep screen with the very intent the hub started, so it receives whatever
        // extras the hub set.
        val deep = start(DeepPalUserInfoActivity::class.java, next())
        val albums = deep.findViewById<RecyclerView>(R.id.rv_proving_user_pic)
        // Waits until the photo list has laid out its four slots, because the first slot's picker
        // is used below.
        until("the albums") { albums.childCount == 4 }

        click(deep, R.id.fy_proving_user_education)
        // Wheel item 2 is expected to be saved as "本科".
        ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wheel_spinner_select).currentItem = 2
        clickInDialog(R.id.tv_sure_spinner_select)
        // `pick` answers the picker with a temporary file named "job", as if the user had chosen
        // and compressed a photo.
        pick(deep, albums.getChildAt(0).findViewById(R.id.img_take_pic), "job")
        click(deep, R.id.tv_commit_proving_user)

        until("the save") { deep.isFinishing }
        assertEquals("保存成功", toast())
        // `single` also checks that exactly one `seniors` row exists for this user.
        val saved = StubServer.rows("seniors").single { it["userId"] == me }
        assertEquals("本科", saved["diploma"])
        assertTrue(saved.toString(), (saved["jobAuth"] as String).startsWith("http://127.0.0.1:8080/upload/"))
    }
}
