/*
 * Stacks a round avatar that fills the frame with a 20 dp member badge in the bottom-end corner.
 * loadHeader or loadVerficHeader fills the avatar, and setVipLevel shows or hides the badge.
 */
package com.jallavel.common.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.jallavel.common.R
import com.jallavel.common.UserExt
import com.jallavel.common.utils.GlideUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 头像 + 会员等级角标.
 */
class VipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val header = CircleImageView(context)
    private val badge = ImageView(context)

    init {
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 20 dp in pixels, truncated: 60 at density 3, and 52 at density 2.625.
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(badge, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
        // Hidden until setVipLevel gets a level.
        badge.visibility = View.GONE
    }

    fun loadHeader(url: String?) {
        GlideUtils.loadUrl(context, url, header)
    }

    /** 头像审核中 */
    fun loadVerficHeader() {
        header.setImageResource(R.drawable.verfic_ing)
    }

    /** Levels 1..15 get their badge; no level or "0" shows none. */
    fun setVipLevel(level: String?) {
        // Null, empty and "0" hide the badge. Any other string is passed to UserExt for its
        // drawable.
        if (level.isNullOrEmpty() || level == "0") {
            badge.visibility = View.GONE
        } else {
            badge.setImageResource(UserExt.INSTANCE.getVipTagDrawable(level))
            badge.visibility = View.VISIBLE
        }
    }
}
