/*
 * Counts the app's started activities through lifecycle callbacks and tells each added Listener
 * when that count leaves zero or returns to zero. The instance only gets callbacks once init has
 * registered it on the Application, and init is the only way to create one.
 */
package com.jallavel.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 前后台切换监听：有 Activity 处于 started 状态即为前台
 */
class ForegroundCallbacks private constructor() : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    private val listeners = mutableListOf<Listener>()
    /**
     * Activities between onStart and onStop. For example: A starts (0 to 1, foreground), B starts
     * (2), A stops (1), B stops (0, background).
     */
    private var started = 0

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) listeners.forEach { it.onBecameForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) listeners.forEach { it.onBecameBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        fun init(application: Application): ForegroundCallbacks =
            ForegroundCallbacks().also { application.registerActivityLifecycleCallbacks(it) }
    }
}
