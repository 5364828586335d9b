/*
 * Holds one fixed page address as a constant, read as WebConstans.LIFE_JU_CREATE.
 */
package com.jallavel.common.global

object WebConstans {

    const val LIFE_JU_CREATE = "http://www.app-host.example:8001/dati/index.html"
}
