/*
 * Pairs a user id with three Long values for weekly overtime, precise search and roaming.
 */
package com.jallavel.common.model

data class ServiceInfo(
    /**
     * userId
     */
    val userId: String,
    /**
     * 每周超时
     */
    val weeklyOverTime: Long,
    /**
     * 精确搜索
     */
    val preciseSearchTime: Long,
    /**
     * 漫游
     */
    val roamTime: Long,
)
