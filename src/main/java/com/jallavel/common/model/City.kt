package com.jallavel.common.model

/**
 * 区域市级
 */
data class City(val area:List<Area>,val code: String,val name: String)
