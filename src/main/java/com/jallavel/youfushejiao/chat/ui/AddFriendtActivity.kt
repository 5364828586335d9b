/*
 * Shows an image only while the user holds a long press on a placeholder, then closes the screen.
 * The long-click listener loads the URL from the customMessageData extra into the viewing
 * ImageView, hides the placeholder and starts a countdown. The countdown rewrites the toolbar
 * title each second and finishes the activity when it ends. A touch listener on the same
 * placeholder finishes early when the finger lifts, and onDestroy disposes the countdown held in
 * mDisposable.
 */
package com.jallavel.youfushejiao.chat.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.youfushejiao.chat.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AddFriendtActivity : BaseViewModelActivity<AddFriendModule>() {
    /**
     * Countdown subscription, null until the first long press and disposed in onDestroy.
     */
    var mDisposable: Disposable? = null
    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initToolBar() {
        setToolBarTitle("长摁图片开始显示", false)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_youfu_chat
    }

    override fun initData() {
    }

    var mCurrentClickTime: Long = 0

    override fun initViews() {
        // Null when the extra is absent, and passed to GlideUtils unchanged.
        val customMessageData = intent.getStringExtra("customMessageData")
        findViewById<ImageView>(R.id.iv_shantu_see_viewxxxx)
            .setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    GlideUtils.loadUrl(this@AddFriendtActivity,customMessageData,findViewById<ImageView>(R.id.iv_shantu_see_view))
                    findViewById<ImageView>(R.id.iv_shantu_see_viewxxxx).visibility=View.GONE
                        // intervalRange(0, 6, 0, 1, SECONDS) emits 0 through 5, the first at once
                        // and then one per second. The title therefore shows 5 - t seconds left,
                        // from 5 at t = 0 down to 0 at t = 5.
                        mDisposable=
                            Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { t ->
                                    setToolBarTitle(
                                        "页面还剩"
                                                + (5 - t) + "秒关闭",
                                        false
                                    )
                                }
                                .doOnComplete{
                                        // Runs on the main thread after the last emission, closing
                                        // the page when the countdown ends.
                                        finish()
                                }
                                .subscribe()


                    // Returning true marks the long press as consumed.
                    return true
                }
            })
        // Releasing the finger restores the placeholder and closes the page.
        findViewById<ImageView>(R.id.iv_shantu_see_viewxxxx)
            .setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    when (p1?.action) {
                        // Only a lift on the placeholder view itself triggers the reset and close.
                        MotionEvent.ACTION_UP -> if (p0!!.id == findViewById<ImageView>(R.id.iv_shantu_see_viewxxxx).id) {
                            findViewById<ImageView>(R.id.iv_shantu_see_viewxxxx).visibility=View.VISIBLE
                                GlideUtils.loadImageDrawable(this@AddFriendtActivity,R.drawable.shantu_zhanwei,findViewById<ImageView>(R.id.iv_shantu_see_view))
                                finish()
                        }
                    }

                    // Returning false lets the view's own touch handling run, which the long-click
                    // listener depends on.
                    return false
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending title updates and the scheduled finish once the activity is destroyed.
        mDisposable?.dispose()
    }
}
