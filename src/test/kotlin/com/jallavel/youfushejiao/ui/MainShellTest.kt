/*
 * Checks the home screen once a registered, signed-in user with every permission granted and a
 * known GPS fix starts it. A shadow geocoder answers every lookup with one fixed address, so the
 * region the app reports can be predicted exactly. The test reads the user's stored record through
 * user(me) until the coordinates, push registration id and region appear there. It then compares
 * the IM login, registration id and device id with what the libraries report, and finally opens
 * the last tab and checks its page index and title.
 */
package com.jallavel.youfushejiao.ui

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.DeviceUtils
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** S7: the home shell: five tabs, IM login, device check, registration id and location (no address is known here) sent to the server. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest : AppTest() {

    /** Android's geocoder as a device in 深圳 answers. */
    @Implements(Geocoder::class)
    class ShenzhenGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for tests that list this shadow; it ignores the
         * coordinates and max and returns one address, so the region expected below is its
         * adminArea and locality joined by one space.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
            listOf(Address(Locale.CHINA).apply { adminArea = "广东省"; locality = "深圳市" })
    }

    @Test
    @Config(shadows = [ShenzhenGeocoder::class])
    fun homeShellSignsInToImAndReportsDevice() {
        val me = register("13800000002", "阿福")
        signIn(me)
        grantAll()
        // The fix is set before MainActivity starts, so the app can only report these coordinates,
        // later expected as the strings "22.54" and "114.06".
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.06; time = 1 })

        val main = start(MainActivity::class.java)
        // The three fields are checked in one condition, so the assertions below run only after
        // the location, a non-empty registration id and the region are all stored.
        until("the reports") { user(me)["_lon"] == "114.06" && user(me)["registrationId"] != "" && user(me)["region"] == "广东省 深圳市" }
        assertEquals(me, TIMManager.getInstance().loginUser)
        // The JPush stub makes the id once and keeps it in preferences, so this call returns the
        // same id the app sent.
        assertEquals(JPushInterface.getRegistrationID(app), user(me)["registrationId"])
        assertEquals(DeviceUtils.getUniqueDeviceId(), user(me)["deviceToken"])
        assertEquals("22.54", user(me)["_lat"])

        click(main, R.id.ly_navi_mine)
        // Pages count from zero, so index 4 is the fifth page.
        assertEquals(4, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals("我的", main.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
    }
}
