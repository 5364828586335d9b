/*
 * Data record pairing an Int drawableRes with a functionName string.
 */
package com.jallavel.common.model

data class MineFunctionDto(
    val drawableRes: Int,
    val functionName: String
)
