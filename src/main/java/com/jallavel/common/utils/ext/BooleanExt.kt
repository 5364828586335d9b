/*
 * yes runs and wraps its block only when the receiver is true. otherwise runs its block only when
 * yes did not, and otherwise returns yes's result.
 */
package com.jallavel.common.utils.ext

/**
 * 布尔值的链式分支：true.yes { a }.otherwise { b }
 */
sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()

inline fun <T> Boolean.yes(block: () -> T): BooleanExt<T> = if (this) WithData(block()) else Otherwise

inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T = when (this) {
    is Otherwise -> block()
    is WithData -> this.data
}
