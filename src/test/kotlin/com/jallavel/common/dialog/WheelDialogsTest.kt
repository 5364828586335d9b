/*
 * Drives the area, two-level and age wheel dialogs by dragging their wheels with synthetic touch
 * events, then taps confirm. Each test checks the string handed to the callback and whether the
 * dialog closed. The drag helper advances the main looper so each wheel settles before confirm
 * reads it.
 */
package com.jallavel.common.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jallavel.common.R
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.weight.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The area and age dialogs: what confirm hands back after the wheels were scrolled by hand. */
@RunWith(RobolectricTestRunner::class)
class WheelDialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Advances the paused main looper's clock so posted animations and delayed runnables run.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))


    @Test
    fun areaDialogGivesTheScrolledProvinceAndItsCity() {
        // the app parses city_code.json at start, off the main thread
        val deadline = System.currentTimeMillis() + 5000
        while (mAllProvinceList.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // drop(1) skips the leading 不限 entry; withIndex keeps the original position, which is the
        // number of rows to drag the province wheel.
        val province = mAllProvinceList.withIndex().drop(1).first { (it.value.city?.size ?: 0) >= 2 }
        var picked: String? = null
        val dialog = AreaSelectDialog(activity) { picked = it }
        dialog.showDialogWithBottom()
        idle()

        dialog.findViewById<WheelView>(R.id.wheel_spinner_province).drag(province.index)
        dialog.findViewById<WheelView>(R.id.wheel_spinner_city).drag(1)
        dialog.findViewById<View>(R.id.tv_sure_spinner_select).performClick()

        assertEquals("${province.value.name} ${province.value.city[1].name}", picked)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun twoLevelDialogAtTheTopValueGivesItWithAnEmptySecond() {
        var picked: String? = null
        // Dragging the first wheel one row selects 200cm, and confirm gives 200cm- with nothing
        // after the dash.
        val dialog = TwoSelectSpinnerDialog(activity, arrayListOf("199cm", "200cm"), arrayListOf("200cm"), 200) { picked = it }
        dialog.showDialogWithBottom()
        idle()
        dialog.findViewById<WheelView>(R.id.wheel_spinner_industry_one).drag(1)
        dialog.findViewById<View>(R.id.tv_sure_spinner_select).performClick()
        assertEquals("200cm-", picked)
    }

    @Test
    fun ageDialogRefusesAMaximumBelowTheMinimumThenGivesTheRange() {
        val ages = ArrayList((18..100).map { "${it}岁" })
        var picked: String? = null
        val dialog = AgeRegionDialog(activity, ages) { picked = it }
        dialog.showDialogWithBottom()
        idle()
        val start = dialog.findViewById<WheelView>(R.id.wheel_spinner_start_age)
        val end = dialog.findViewById<WheelView>(R.id.wheel_spinner_end_age)
        val sure = dialog.findViewById<View>(R.id.tv_sure_spinner_select)

        // Index 7 of the list starting at 18岁 is 25岁, and index 2 is 20岁, below it, so confirm is
        // refused with a toast.
        start.drag(7)
        end.drag(2)
        sure.performClick()
        assertNull(picked)
        assertEquals("最大年龄不能小于最小年龄", ShadowToast.getTextOfLatestToast())

        // drag is relative to where the wheel rests: from index 2, ten more rows reach index 12,
        // which is 30岁.
        end.drag(10)
        sure.performClick()
        assertEquals("25岁-30岁", picked)
        assertTrue(!dialog.isShowing)
    }
}

/** Drags the wheel up by `items` rows (down when negative), as a finger would, and lets it come to rest. */
internal fun WheelView.drag(items: Int) {
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    // Example: a 700 px wheel showing 7 items gives 100 px rows, so dragging 3 items moves the
    // finger from y 500 to y 200.
    val row = measuredHeight.toFloat() / itemsVisibleCount
    val t = SystemClock.uptimeMillis()
    val endY = 500f - items * row
    // The last move repeats the end point 500 ms later, so the release carries almost no velocity
    // and the wheel settles on the dragged row instead of flinging.
    listOf(
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 500f, 0),
        MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0f, 500f - items * row / 2, 0),
        MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0f, endY, 0),
        MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 0f, endY, 0),
        MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 0f, endY, 0)
    ).forEach { dispatchTouchEvent(it) }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
}
