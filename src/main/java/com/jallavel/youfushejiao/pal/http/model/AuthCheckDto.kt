/*
 * Reply of authCheck, with one flag each for the primary, middle and senior levels.
 */
package com.jallavel.youfushejiao.pal.http.model

data class AuthCheckDto(
    val middle: Boolean,
    val primary: Boolean,
    val senior: Boolean
)
