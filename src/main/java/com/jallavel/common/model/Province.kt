/*
 * Holds a province's code and name with the list of its cities.
 */
package com.jallavel.common.model

data class Province(
    val city: List<City>,
    val code: String,
    val name: String
)
