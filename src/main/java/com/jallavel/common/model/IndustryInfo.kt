/*
 * Data record holding an integer id, a name string, and integer pid and type fields.
 */
package com.jallavel.common.model

data class IndustryInfo(
    val id: Int,
    val name: String,
    val pid: Int,
    val type: Int
)
