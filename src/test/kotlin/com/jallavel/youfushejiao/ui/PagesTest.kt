/*
 * Opens static pages the way a user does: a tap on a view, then starting the activity that tap
 * asked for, then comparing text views with literals or string resources. The login-screen pages
 * need no account. The Settings pages are opened after registering and signing in.
 */
package com.jallavel.youfushejiao.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.mine.ui.SettingActivity
import com.jallavel.youfushejiao.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S9: the agreement and privacy pages from the login screen, the instruction and about pages from Settings. */
@RunWith(RobolectricTestRunner::class)
class PagesTest : AppTest() {

    /** Taps [id] on [from] and opens the page it starts. */
    private fun open(from: Activity, id: Int): Activity {
        // next() gives the intent the click started; the !! fails the test if the click started
        // nothing or the intent names no component.
        click(from, id)
        val page: Intent = next()!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(page.component!!.className) as Class<Activity>, page)
    }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun staticPagesOpenAndShowTheirText() {
        val login = start(LoginActivity::class.java)
        val agreement = open(login, R.id.tv_user_agree)
        assertEquals("用户协议", text(agreement, R.id.tv_toolbar_title))
        assertEquals(app.getString(R.string.str_user_agreement_1), text(agreement, R.id.tv_user_agreement_content_1))
        val privacy = open(login, R.id.tv_user_privacy_agree)
        assertEquals(app.getString(R.string.str_privacy_policy_1), text(privacy, R.id.tv_user_privacy_policy_1))

        signIn(register("13800000008", "阿福"))
        val settings = start(SettingActivity::class.java)
        // Only opening the instruction page is checked; its text is not compared.
        open(settings, R.id.fy_search_criteria_instructions)
        assertEquals("v1.0", text(open(settings, R.id.fy_search_criteria_about_youfu), R.id.tv_version_name))
    }
}
