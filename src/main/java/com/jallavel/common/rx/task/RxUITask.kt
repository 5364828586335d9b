/*
 * Base class for a UI-thread task over T. It keeps an input value, and its setter returns this so
 * calls can be chained.
 */
package com.jallavel.common.rx.task

import com.jallavel.common.rx.task.impl.IRxUITas

/**
 *@Description: 主线程执行任务
 */
abstract class RxUITask<T>(inData: T?) : IRxUITas<T> {
    private var InData: T? = inData

    fun setInData(inData: T?): RxUITask<T> {
        this.InData = inData
        return this
    }

    fun getInData(): T? {
        return InData
    }
}
