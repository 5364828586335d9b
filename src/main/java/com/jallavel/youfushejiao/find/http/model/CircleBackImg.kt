package com.jallavel.youfushejiao.find.http.model

/**
 * 朋友圈背景
 */
data class CircleBackImg(
        val backUrl :String
)
