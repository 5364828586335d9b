/*
 * Extension and top-level helpers for window flags, orientation, screenshots, screen metrics, app
 * version and network state. The adapt-screen functions share one private holder, UDM. On the
 * first adapt call it stores the activity's original density values, and densityDpi moving away
 * from -1 marks that they are saved. cancelAdaptScreen reads those values back to restore both the
 * application's and the activity's DisplayMetrics, so adapting must run before cancelling. The
 * first adapt call also registers a component callback that keeps the saved scaledDensity in step
 * with font-size changes. The remaining functions are independent queries against the window, the
 * configuration or system services.
 */
package com.jallavel.common.utils.ext

import android.app.Activity
import android.app.KeyguardManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import android.view.WindowManager

import com.jallavel.common.BaseApplication

// 全局对象
private val UDM = UtilDisplayMetrics()

/**
 * 设置全屏
 */
fun Activity.fullScreen() {
    // Both flags are set as a pair so the window hides the status bar and may lay out past screen
    // bounds; nonFullScreen clears the same pair.
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

/**
 * 取消全屏
 */
fun Activity.nonFullScreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

/**
 * 切换全屏
 */
fun Activity.toggleFullScreen() {
    // Only the FLAG_FULLSCREEN bit decides the state, so a window with just FLAG_LAYOUT_NO_LIMITS
    // set counts as not full screen and gets fullScreen().
    if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
        nonFullScreen()
    } else {
        fullScreen()
    }
}

/**
 * 设备转换为横屏
 */
fun Activity.setLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

/**
 * 设备转换为竖屏
 */
fun Activity.setPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * 判断是否是全屏
 */
fun Activity.isFullScreen(): Boolean {
    return window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
}

/**
 * 判断设备是否是横屏
 */
fun Activity.isLandscape(): Boolean {
    // Reads the application's configuration rather than this activity's own resources.
    return application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * 判断设备是否是竖屏
 */
fun Activity.isPortrait(): Boolean {
    return application.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * 获取设备屏幕旋转角度
 */
fun Activity.getScreenRotation(): Int {
    // Maps the display's Surface rotation constant to degrees; any unrecognised value is treated
    // as 0.
    return when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_0 -> {
            0
        }
        Surface.ROTATION_90 -> {
            90
        }
        Surface.ROTATION_180 -> {
            180
        }
        Surface.ROTATION_270 -> {
            270
        }
        else -> {
            0
        }
    }
}

/**
 * 截屏
 *
 * @param isDeleteStatusBar True为删除状态栏
 */
@JvmOverloads
fun Activity.screenShot(isDeleteStatusBar: Boolean = false): Bitmap? {
    val decorView = window.decorView
    // The drawing cache has to be enabled before drawingCache is read.
    decorView.isDrawingCacheEnabled = true
    decorView.setWillNotCacheDrawing(false)
    // Can be null, in which case the function falls through and returns null.
    val bmp = decorView.drawingCache
    if (null != bmp) {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The crop uses the display metrics size. For example, a 1080x1920 display with a 63 px
        // status bar gives a 1080x1857 bitmap starting at y = 63.
        return (if (isDeleteStatusBar) {
            // 获取状态栏高度
            val resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            );
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            Bitmap.createBitmap(
                bmp, 0, statusBarHeight,
                dm.widthPixels, dm.heightPixels - statusBarHeight
            )
        } else {
            Bitmap.createBitmap(bmp, 0, 0, dm.widthPixels, dm.heightPixels)
        }).also { decorView.destroyDrawingCache() }
    }
    return null
}

/**
 * 判断是否锁屏
 */
fun Activity.isScreenLock(): Boolean {
    // Asks the keyguard service whether the lock screen currently restricts input.
    return (application.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).inKeyguardRestrictedInputMode()
}

/**
 * 适配屏幕
 *
 * @param designWidthInDp 设计稿的宽（单位 dp）
 */
fun Activity.adaptScreen4WidthSlide(designWidthInDp: Int) {
    // Passes the design width straight through as the target width used by adaptScreen.
    adaptScreen(this, designWidthInDp)
}
fun Activity.adaptScreen4HeightSlide(designHeightInDp: Int) {
    val dm: DisplayMetrics = resources.displayMetrics
    // Converts the design height into an equivalent design width using the screen aspect ratio.
    // For example, 640 on a 1080x1920 screen gives round(640 * 1080 / 1920) = 360.
    adaptScreen(this, Math.round(designHeightInDp * dm.widthPixels / dm.heightPixels.toFloat()))
}
/**
 * Rewrites density, scaledDensity and densityDpi on both the application's and the activity's
 * DisplayMetrics so the given width spans the full screen width in pixels. Both sets get the same
 * values so resources resolved through either context scale alike.
 */
private fun adaptScreen(activity: Activity, designWidthInPx: Int) {
    val appDm: DisplayMetrics = getApplication().resources.displayMetrics
    val activityDm: DisplayMetrics = activity.resources.displayMetrics
    // -1 means no originals have been saved yet. This block therefore runs only on the first adapt
    // call, and the callback is registered only once.
    if (UDM.densityDpi == -1) {
        UDM.density = activityDm.density
        UDM.scaledDensity = activityDm.scaledDensity
        UDM.densityDpi = activityDm.densityDpi
        val appCallbacks: ComponentCallbacks = object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration?) {
                // Refreshes the saved scaledDensity when the font scale changes. The ratio
                // computed below and the value restored by cancelAdaptScreen then follow the
                // user's font size.
                if (newConfig != null && newConfig.fontScale > 0) {
                    UDM.scaledDensity = getApplication().resources.displayMetrics.scaledDensity
                }
            }

            override fun onLowMemory() {}
        }
        getApplication().registerComponentCallbacks(appCallbacks)
    }
    // For example, a screen 1080 px wide with a width argument of 360 gives a density of 3.0.
    val targetDensity = activityDm.widthPixels / designWidthInPx.toFloat()
    // Keeps the original font-to-density ratio. With a saved density of 2.75 and scaledDensity of
    // 3.025 (ratio 1.1), a target density of 3.0 yields 3.3.
    val targetScaledDensity = targetDensity * (UDM.scaledDensity / UDM.density)
    // 160 dpi corresponds to density 1.0, so a density of 3.0 gives 480.
    val targetDensityDpi = (160 * targetDensity).toInt()
    appDm.density = targetDensity
    appDm.scaledDensity = targetScaledDensity
    appDm.densityDpi = targetDensityDpi
    activityDm.density = targetDensity
    activityDm.scaledDensity = targetScaledDensity
    activityDm.densityDpi = targetDensityDpi
}

/**
 * 取消适配屏幕
 */
fun cancelAdaptScreen(activity: Activity) {
    val appDm: DisplayMetrics = getApplication().resources.displayMetrics
    val activityDm: DisplayMetrics = activity.resources.displayMetrics
    // Restores only after adaptScreen has saved originals. UDM keeps them afterwards, so a later
    // adapt call does not overwrite them.
    if (UDM.densityDpi != -1) {
        activityDm.density = UDM.density
        activityDm.scaledDensity = UDM.scaledDensity
        activityDm.densityDpi = UDM.densityDpi
        appDm.density = UDM.density
        appDm.scaledDensity = UDM.scaledDensity
        appDm.densityDpi = UDM.densityDpi
    } else {
        Log.i("ScreenUtils", "U should adapt screen first.")
    }
}

/**
 * 判断是否是小米手机
 */
fun isMIUI(): Boolean {
    // Case-insensitive comparison of Build.MANUFACTURER against a fixed string.
    val manufacturer = Build.MANUFACTURER
    return manufacturer.equals("xiaomi", ignoreCase = true)
}

/**
 * 获取设备宽度（px）
 */
fun Activity.getScreenWidth(): Int {
    val wm: WindowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    // From API 17, getRealSize includes system decoration areas such as the navigation bar, while
    // getSize on older versions excludes them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        wm.defaultDisplay.getRealSize(point)
    } else {
        wm.defaultDisplay.getSize(point)
    }
    return point.x
}

/**
 * 获取设备高度（px）
 */
fun Activity.getScreenHeight(): Int {
    val wm: WindowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        wm.defaultDisplay.getRealSize(point)
    } else {
        wm.defaultDisplay.getSize(point)
    }
    return point.y
}

/**
 * 获取设备的density
 */
fun getScreenDensity(): Float {
    // Reads the same application DisplayMetrics that adaptScreen rewrites, so it reflects any
    // adaptation in effect.
    return getApplication().resources.displayMetrics.density
}

/**
 * 获取设备的densityDpi
 */
fun getScreenDensityDpi(): Int {
    return getApplication().resources.displayMetrics.densityDpi
}

/**
 * Returns the versionName of the running package, or an empty string if the package manager cannot
 * find it.
 */
fun getVersionName(): String {
    return try {
        val packageName = getApplication().packageName
        getApplication().packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

@Suppress("DEPRECATION")
fun isNetConnect(): Boolean {
    val instance = BaseApplication.getInstance()
    // The !! throws a NullPointerException when getInstance returns null.
    val connectivityManager = instance!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // Returns false when there is no active network. Otherwise it requires the network to be both
    // reported connected and in state CONNECTED.
    return networkInfo != null
            && networkInfo.isConnected
            && networkInfo.state == NetworkInfo.State.CONNECTED
}
