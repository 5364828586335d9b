/*
 * Base class for an IO-thread task whose result type is the same as its input type. setInData
 * returns this, so setting the input can be chained.
 */
package com.jallavel.common.rx.task

import com.jallavel.common.rx.task.impl.IRxIOTas

/**
 *@Description:  IO线程执行任务
 */
abstract class RxIOTask<T>(inData: T?) : IRxIOTas<T, T> {
    private var InData: T? = inData

    fun setInData(inData: T?): RxIOTask<T> {
        this.InData = inData
        return this
    }

    fun getInData(): T? {
        return InData
    }
}
