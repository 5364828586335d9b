package com.jallavel.common.rx.task.impl

/**
 *@Description: 主线程执行任务
 */
interface IRxUITas<T> {
    // t:得到的数据
    fun doInUIThread(t: T)
}
