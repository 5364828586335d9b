/*
 * Tests the supply-and-demand board, a user's own list and the add screen. Releases are seeded
 * through find.insertRelease, and StubServer's releases rows are checked. The release helper fixes
 * the poster's phone and defaults the industry to 餐饮 and the region to 广东省 广州市. In these tests
 * type 1 items show on the unfiltered board and type 2 items under the 求 filter. Filters are set
 * by checking radio buttons or dragging wheels in the app's latest popup window. The search result
 * is then awaited, either through the search helper or an until() on the expected text.
 */
package com.jallavel.youfushejiao.find

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.dialog.drag
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.youfushejiao.find.ui.demand.YouFuDemandAddActivity
import com.jallavel.youfushejiao.find.ui.demand.YouFuDemandInfoActivity
import com.jallavel.youfushejiao.find.ui.demand.YouFunDemandActivity
import com.jallavel.youfushejiao.find.ui.demand.YouFunDemandMineActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DemandTest : FindTest() {

    private fun release(userId: String, type: Int, remark: String, industry: String = "餐饮", region: String = "广东省 广州市") =
        find.insertRelease(hashMapOf("userId" to userId, "type" to type, "region" to region, "phoneNum" to "13600000009", "industry" to industry, "remark" to remark)).await()

    /** Searches and waits for the answer: the status view hides the list until it comes. */
    private fun search(board: Activity) {
        click(board, R.id.tv_demand_search)
        // Waiting on the list's visibility, rather than on content, also works when the expected
        // result is fewer rows.
        until("the search") { board.findViewById<View>(R.id.swipe_demand).visibility == View.VISIBLE }
    }

    /**
     * Filter wheels live in whichever popup window the board showed last, so this must be called
     * after the matching filter button is clicked.
     */
    private fun popupWheel(id: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<WheelView>(id)

    /**
     * F9: the board shows supplies, the 求 filter shows demands, a category with its sub 不限 and a
     * region set back to 不限 keep that category's demands, an item shows its poster's phone, and a
     * city picked on the area wheel keeps that city's demands.
     */
    @Test
    fun boardFiltersByTypeIndustryAndRegionAndShowsAnItem() {
        val friend = newUser("老板")
        release(friend, 1, "供应海鲜")
        release(friend, 2, "求购茶叶", "农、林、牧、渔业 林业")
        release(friend, 2, "求购餐具")

        val board = start(YouFunDemandActivity::class.java)
        until("the supplies") { shows(board, "供应海鲜") }
        // The unfiltered board shows only type 1 items, so the type 2 demand is absent.
        assertFalse(shows(board, "求购茶叶"))
        click(board, R.id.rbt_demand_classify)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RadioButton>(R.id.rbt_demand_qiu_pop).isChecked = true
        click(board, R.id.tv_demand_search)
        until("the demands") { shows(board, "求购茶叶") && shows(board, "求购餐具") && !shows(board, "供应海鲜") }
        click(board, R.id.rbt_demand_industry)
        // Moves the first industry wheel by one item. The following assertion expects that
        // category to keep 求购茶叶 and to drop 求购餐具, which uses the 餐饮 default.
        popupWheel(R.id.wheel_spinner_industry_one).drag(1)
        search(board)
        until("the category's demands") { shows(board, "求购茶叶") && !shows(board, "求购餐具") }
        // The area wheels are filled from mAllProvinceList, so it must be loaded before the area
        // popup opens.
        until("the provinces") { mAllProvinceList.isNotEmpty() }
        click(board, R.id.rbt_demand_area)
        popupWheel(R.id.wheel_spinner_province).drag(3)
        // Dragging 3 and then -3 returns the province wheel to its starting item. With the region
        // back there, the category filter's result must stay the same.
        popupWheel(R.id.wheel_spinner_province).drag(-3)
        search(board)
        assertTrue(shows(board, "求购茶叶") && !shows(board, "求购餐具"))

        board.findViewById<RecyclerView>(R.id.rv_demand_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val info = start(YouFuDemandInfoActivity::class.java, shadowOf(board).nextStartedActivity)
        // The info screen is expected to show the phone number that the release helper posts for
        // every item.
        assertEquals("13600000009", info.findViewById<TextView>(R.id.tv_mine_demand_phone).text.toString())

        // This adds a demand in the same category but a different city. The industry filter set
        // above is still in force.
        release(friend, 2, "求购树苗", "农、林、牧、渔业 林业", "广东省 深圳市")
        click(board, R.id.rbt_demand_area)
        popupWheel(R.id.wheel_spinner_province).drag(3)
        // The assertion expects this province and city pick to keep the 深圳市 demand and to drop
        // 求购茶叶, which was posted in 广州市.
        popupWheel(R.id.wheel_spinner_city).drag(1)
        search(board)
        assertTrue(shows(board, "求购树苗") && !shows(board, "求购茶叶"))
    }

    /** F10: a profile's route opens that user's own list, without the add buttons. */
    @Test
    fun someonesListByRoute() {
        val friend = newUser("小商")
        release(friend, 1, "出租场地")

        // A bare FragmentActivity stands in as the context that ARouter navigates from, the way a
        // profile screen would.
        val profile = start(FragmentActivity::class.java)
        ARouter.getInstance().build("/find/youFunDemandMineActivity").withString("userId", friend).withBoolean("isMine", false)
            .navigation(profile)
        // ARouter may start the screen asynchronously, so the test waits until an intent is
        // recorded.
        until("the route") { shadowOf(profile).peekNextStartedActivity() != null }
        val list = start(YouFunDemandMineActivity::class.java, shadowOf(profile).nextStartedActivity)
        until("the list") { shows(list, "出租场地") && shows(list, "小商") }
        // With isMine false, the add button is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.tv_gong_demand_add).visibility)
    }

    /** F11: my list's 求 button opens the add screen with my phone; the item posted reaches the server. */
    @Test
    fun postsADemand() {
        // Started with no extras, the list is expected to show the signed-in user's own items.
        val mine = start(YouFunDemandMineActivity::class.java)
        until("my profile") { shows(mine, "阿福") }
        click(mine, R.id.tv_qiu_demand_add)
        // The add screen is started with the exact intent that the list started for a result.
        val add = start(YouFuDemandAddActivity::class.java, shadowOf(mine).nextStartedActivityForResult.intent)
        // The signed-in user's phone is expected to be prefilled.
        assertEquals("13600000001", add.findViewById<TextView>(R.id.tv_demand_add_phone).text.toString())
        add.findViewById<EditText>(R.id.edit_demand_add_remark).setText("求一台二手钢琴")
        click(add, R.id.tv_click_demand_commit)
        until("the post") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Equality with a one-element list means exactly one release was stored, with type "2" as
        // a string.
        assertEquals(listOf(Triple("2", "13600000001", "求一台二手钢琴")), rows("releases").map { Triple(it["type"], it["phoneNum"], it["remark"]) })
    }

    /** F11: a picture that fails to upload stops the post with a message, and the loading closes. */
    @Test
    fun aPictureThatFailsToUploadStopsThePost() {
        val add = start(YouFuDemandAddActivity::class.java)
        click(add, R.id.img_demand_add_model)
        // A three-byte temporary file serves as the picked photo. It is handed back the way
        // PictureSelector returns a result.
        val photo = File.createTempFile("piano", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        // The file is deleted before commit, so its path points to nothing when the post tries to
        // upload it.
        photo.delete()
        add.findViewById<EditText>(R.id.edit_demand_add_remark).setText("求一台二手钢琴")
        click(add, R.id.tv_click_demand_commit)
        // Both conditions are needed: a failure toast, and no dialog still showing, which means
        // the loading dialog has closed.
        until("the failure shown") { toast() != null && ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertFalse(add.isFinishing)
        // No release row may be written when the picture upload fails.
        assertTrue(rows("releases").isEmpty())
    }
}
