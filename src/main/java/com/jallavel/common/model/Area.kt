package com.jallavel.common.model

/**
 * 区域省级、市级信息
 */
data class Area(val code: String,val name: String)
