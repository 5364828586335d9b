/*
 * Holds the input and output for a task whose IO step maps T to R and whose UI step consumes R.
 */
package com.jallavel.common.rx.task

import com.jallavel.common.rx.task.impl.IRxIOTas
import com.jallavel.common.rx.task.impl.IRxUITas

/**
 *@Description: IO线程获取数据并更新至UI
 */
abstract class RxAsyncTask<T, R>(inData: T?) : IRxIOTas<T, R>, IRxUITas<R> {
    var inData: T? = inData
    var outData: R? = null
}
