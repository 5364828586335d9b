/*
 * Marks a function or property accessor as sending multipart data; it declares no retention, so
 * Kotlin's default RUNTIME applies.
 */
package com.jallavel.common.http.inject

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 用于标注请求使用的是multipart数据格式
 *
 */
@MustBeDocumented
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class Multipart
