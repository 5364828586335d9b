/*
 * Contract for work meant to run on an IO thread, mapping T to R.
 */
package com.jallavel.common.rx.task.impl

interface IRxIOTas<T, R> {
    fun doInIOThread(t: T): R
}
