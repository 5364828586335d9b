/*
 * Inflates a layout with this ViewGroup as parent, so the root's layout params are generated
 * against it. The one-argument form never attaches the view; the other form lets the caller
 * decide.
 */
package com.jallavel.common.utils.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 文件描述：ViewGroup扩展方法
 *
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
