package com.jallavel.youfushejiao.pal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.youfushejiao.pal.PalTestSupport.latestDialog
import com.jallavel.youfushejiao.pal.PalTestSupport.later
import com.jallavel.youfushejiao.pal.PalTestSupport.newUser
import com.jallavel.youfushejiao.pal.PalTestSupport.pick
import com.jallavel.youfushejiao.pal.PalTestSupport.signIn
import com.jallavel.youfushejiao.pal.PalTestSupport.startServer
import com.jallavel.youfushejiao.pal.PalTestSupport.until
import com.jallavel.youfushejiao.pal.ui.info.DeepPalUserInfoActivity
import com.jallavel.youfushejiao.pal.ui.info.PalUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import youfu.server.StubServer

/** P10: the deep level: the education picked and a job proof photo uploaded are saved. */
@RunWith(RobolectricTestRunner::class)
class DeepVerificationTest {

    @Before
    fun setUp() = startServer()

    @Test
    fun jobProofIsUploadedAndSaved() {
        val me = newUser("我")
        signIn(me)
        val hub = Robolectric.buildActivity(PalUserInfoActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.fy_deep_pal).performClick()
        val deep = Robolectric.buildActivity(DeepPalUserInfoActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        val albums = deep.findViewById<RecyclerView>(R.id.rv_proving_user_pic)
        until("the albums") { albums.childCount == 4 }

        deep.findViewById<View>(R.id.fy_proving_user_education).performClick()
        val education = latestDialog()!!
        education.findViewById<WheelView>(R.id.wheel_spinner_select).currentItem = 2
        education.findViewById<View>(R.id.tv_sure_spinner_select).performClick()
        pick(deep, albums.getChildAt(0).findViewById(R.id.img_take_pic), "job")
        later(600)
        deep.findViewById<View>(R.id.tv_commit_proving_user).performClick()

        until("the save") { deep.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val saved = StubServer.rows("seniors").single { it["userId"] == me }
        assertEquals("本科", saved["diploma"])
        assertTrue(saved.toString(), (saved["jobAuth"] as String).startsWith("http://127.0.0.1:8080/upload/"))
    }
}
