/*
 * Marks a function, property accessor or parameter as sending a URL-encoded form; value defaults
 * to true, so the bare annotation switches it on.
 */
package com.jallavel.common.http.inject

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 用于标注请求使用的是urlencoded格式
 *
 */
@MustBeDocumented
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.VALUE_PARAMETER
)
/**
 * Runtime retention keeps the annotation readable through reflection while the app runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class FormUrlEncoded(val value: Boolean = true)
