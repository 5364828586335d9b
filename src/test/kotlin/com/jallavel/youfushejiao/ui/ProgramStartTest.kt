package com.jallavel.youfushejiao.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jallavel.youfushejiao.ui.login.LoginActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** S1: the program from its launcher: the permission gate, then login or the home screen by the login state. */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest : AppTest() {

    /** The manifest's launcher, started as Android starts it; returns the screen it leads to. */
    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val shown = ShadowDialog.getLatestDialog()
        @Suppress("UNCHECKED_CAST")
        val splash = start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        until("the splash") { splash.isFinishing || ShadowDialog.getLatestDialog() !== shown }
        val led = next()?.component?.className
        println("[start] ${app.javaClass.name} -> ${splash.javaClass.simpleName} -> ${led?.substringAfterLast('.')}")
        return led
    }

    @Test
    fun launcherAsksPermissionsThenLeadsByLoginState() {
        assertNull(launch())
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, refused.isShowing)

        grantAll()
        assertEquals(LoginActivity::class.java.name, launch())

        signIn(register("13800000001", "阿福"))
        assertEquals(MainActivity::class.java.name, launch())
    }
}
