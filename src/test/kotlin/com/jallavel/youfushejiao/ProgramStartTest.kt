package com.jallavel.youfushejiao

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.jallavel.youfushejiao.ui.login.LoginActivity
import com.jallavel.youfushejiao.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** S1, and the README's start: the launcher from the manifest, its permission gate, then where it leads. */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @Test
    fun launcherAsksPermissionsThenLeadsToLoginWhenLoggedOut() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        // refused permissions keep the splash open
        val refused = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        assertEquals(null, shadowOf(refused).nextStartedActivity)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        println("Launcher: ${splash.javaClass.name}")
        // the splash leads on after a second's delay
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
        }
        println("It led to: ${next!!.component!!.className}")
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
