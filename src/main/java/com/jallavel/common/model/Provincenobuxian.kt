/*
 * Holds a province's code, name and cities, in the same shape as Province.
 */
package com.jallavel.common.model

data class Provincenobuxian(
    val city: List<City>,
    val code: String,
    val name: String
)
