/*
 * Marker annotation kept in class files but not visible at runtime, for types, constructors,
 * functions, fields and classes.
 */
package com.jallavel.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD, AnnotationTarget.CLASS)
annotation class Keep
