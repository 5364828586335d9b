/*
 * Names the host that a single function, or every function of an annotated class, sends its
 * requests to.
 */
package com.jallavel.common.http.inject

import com.jallavel.common.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 用于标注请求使用的host
 *
 */
@MustBeDocumented
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS
)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class HOST(val host: String)
