/*
 * Builds a full-width popup at the top of the screen from pop_online_match, fills it from a
 * PushChatBean and shows it. Refuse and accept share one click handler that closes the popup. Only
 * accept then runs the caller's action.
 */
package com.jallavel.common.base.pop

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jallavel.common.R
import com.jallavel.common.global.PushChatBean
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener

/**
 * 在线匹配弹窗: who matched with the user; accept calls onAccept, both buttons close it.
 */
class PopOnlineMatch {

    fun show(activity: Activity, bean: PushChatBean, onAccept: () -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_online_match, null)
        val pop = PopWindow(
            activity, view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true, Gravity.TOP
        )
        GlideUtils.loadUrl(activity, bean.faceUrl, view.findViewById<ImageView>(R.id.img_pop_online_match_head))
        view.findViewById<TextView>(R.id.tv_pop_online_match_name).text = bean.nickname
        // Age and city, for example "25岁 上海". A null city leaves just "25岁 ".
        view.findViewById<TextView>(R.id.tv_pop_online_match_info).text = "${bean.age}岁 ${bean.city ?: ""}"
        // One NoneDoubleClick serves both buttons, so a tap on either within 500 ms of the last
        // handled one is dropped.
        setNoClickListener(
            view.findViewById(R.id.tv_pop_online_match_refuse),
            view.findViewById(R.id.tv_pop_online_match_accept)
        ) {
            pop.dismiss()
            if (it.id == R.id.tv_pop_online_match_accept) onAccept()
        }
        pop.showPopWindow()
    }
}
