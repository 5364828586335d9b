package com.jallavel.youfushejiao.pal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.http.HttpProxy
import com.jallavel.common.weight.rv.VideoPlayRecyclerView
import com.jallavel.youfushejiao.pal.http.ApiStore
import com.jallavel.youfushejiao.ui.AppTest
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** What the pal tests share, on top of the app's: the home tabs, the picker. */
abstract class PalTest : AppTest() {

    protected val pal = HttpProxy.createService(ApiStore::class.java, "http://www.api-host.example:8080/")

    /** Signs in as [me] and opens the home screen on the pal tab of type [F], as the program does. */
    protected inline fun <reified F : Fragment> homeTab(me: String): F {
        signIn(me)
        grantAll()
        val main = start(MainActivity::class.java)
        if (F::class.java != com.jallavel.youfushejiao.pal.ui.vague.YouFuPalFragment::class.java) click(main, R.id.ly_navi_check)
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** The cards a tab shows, once the server's answer is in. */
    protected fun cards(tab: Fragment, pager: Int): RecyclerView {
        val cards = tab.requireView().findViewById<VideoPlayRecyclerView>(pager).recyclerView
        until("the cards") { cards.childCount > 0 }
        return cards
    }

    protected fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

    /** Lets the app's clock move on (its double-tap and repeat-click guards read it). */
    protected fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    protected fun doubleTap(view: View) {
        view.performClick()
        view.performClick()
        idle()
    }

    /** Taps a view that opens the picture picker and hands back one picked (compressed) picture, a real file. */
    protected fun pick(activity: Activity, opener: View, name: String) {
        tap(opener)
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        val file = File.createTempFile(name, ".png").apply { writeBytes(name.toByteArray()) }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
        idle()
    }
}
