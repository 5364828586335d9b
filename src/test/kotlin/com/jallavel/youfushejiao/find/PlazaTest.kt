package com.jallavel.youfushejiao.find

import android.widget.EditText
import com.jallavel.common.R as CommonR
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.youfushejiao.find.ui.plaza.CommentDetailsActivity
import com.jallavel.youfushejiao.find.ui.plaza.PlazaActivity
import com.jallavel.youfushejiao.find.ui.plaza.PublishPlazaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import youfu.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PlazaTest : FindTest() {

    private fun post(from: String, words: String): String =
        find.sendPlaza(hashMapOf("fromAccount" to from, "words" to words, "contentData" to "", "type" to 1)).await().data!!

    /** F6: the plaza shows every region's posts, and the region filter keeps only the chosen city's. */
    @Test
    fun plazaFiltersByRegion() {
        post(me, "广州的早晨")
        post(newUser("北北", "region" to "北京市 北京市"), "北京的雪")

        val plaza = start(PlazaActivity::class.java)
        until("both posts") { shows(plaza, "广州的早晨") && shows(plaza, "北京的雪") }
        click(plaza, R.id.img_plaza_shaixuan)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelView>(CommonR.id.wheel_spinner_province).currentItem = 3 // 广东省, first city 广州市
        dialog.findViewById<android.view.View>(CommonR.id.tv_sure_spinner_select).performClick()
        until("the filtered list") { !shows(plaza, "北京的雪") && shows(plaza, "广州的早晨") }
    }

    /** F6: with the server out of reach, the plaza's loading closes and does not spin on. */
    @Test
    fun plazaOutOfReachClosesItsLoading() {
        StubServer.stop()
        start(PlazaActivity::class.java)
        until("the loading closed") { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }

    /** F7: the plaza's publish button opens the publish screen; a text post reaches the server. */
    @Test
    fun publishesAPlazaPost() {
        val plaza = start(PlazaActivity::class.java)
        click(plaza, R.id.floatbutton_publish)
        val publish = start(PublishPlazaActivity::class.java, shadowOf(plaza).nextStartedActivity)
        publish.findViewById<EditText>(R.id.edit_publish_friend_circle).setText("广场第一帖")
        click(publish, R.id.img_publish_friendcircle)
        until("the post") { publish.isFinishing }
        assertEquals(listOf("广场第一帖" to me), rows("square").map { it["words"] to it["fromAccount"] })
    }

    /** F8: a post's detail screen takes a comment, which the server keeps and the list shows. */
    @Test
    fun commentsOnAPlazaPost() {
        val id = post(newUser("小张"), "求推荐餐厅")
        val plaza = start(PlazaActivity::class.java)
        until("the post") { shows(plaza, "求推荐餐厅") }
        plaza.findViewById<android.view.View>(R.id.tv_item_plaza_content).let { (it.parent as android.view.View).performClick() }
        val detail = start(CommentDetailsActivity::class.java, shadowOf(plaza).nextStartedActivity)
        assertEquals(id, detail.intent.getStringExtra("mlv1Id"))
        until("the detail") { shows(detail, "求推荐餐厅") }
        click(detail, R.id.tv_item_comment_details_head_comment)
        detail.findViewById<EditText>(R.id.et_comment_details_input).setText("楼下那家不错")
        click(detail, R.id.img_comment_details_send)
        until("the comment") { shows(detail, "楼下那家不错") }
        assertEquals(listOf(id to "楼下那家不错"), rows("squareComments").map { it["mlv1Id"] to it["words"] })
        assertFalse(detail.isFinishing)
    }
}
