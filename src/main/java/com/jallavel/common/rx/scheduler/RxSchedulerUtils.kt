/*
 * Transformers for compose: upstream work subscribes on the io scheduler and results are delivered
 * on the Android main thread. _f is for Flowable and _o for Observable, and each call gives a new
 * transformer.
 */
package com.jallavel.common.rx.scheduler

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：在 io 线程订阅，在主线程观察
 */
object RxSchedulerUtils {
    fun <T> _io_main_f(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> _io_main_o(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
