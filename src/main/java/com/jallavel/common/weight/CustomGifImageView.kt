/*
 * ImageView that plays a GIF drawable resource through GlideUtils.loadGif. JvmOverloads gives the
 * one- and two-argument constructors used from code and XML.
 */
package com.jallavel.common.weight

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.jallavel.common.utils.GlideUtils

/**
 * 播放 gif 资源的 ImageView.
 */
class CustomGifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun loadGif(@DrawableRes resId: Int) {
        GlideUtils.loadGif(context, resId, this)
    }
}
