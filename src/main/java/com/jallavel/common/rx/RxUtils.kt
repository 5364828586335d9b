/*
 * Wraps RxJava 2 Flowable and Observable chains into one-call helpers for timers, polling, task
 * callbacks and array or list mapping, and each helper returns the Disposable so the caller can
 * cancel. The timer-style helpers observe on the Android main thread. The mapping and async
 * helpers pass their chain through RxSchedulerUtils transformers before subscribing. For
 * RxAsyncTask, the IO step stores its result in outData, and the UI step then reads it from there.
 * The default overloads print errors rather than leaving them without a handler.
 */
package com.jallavel.common.rx

import android.util.Log
import com.jallavel.common.rx.observer.BaseConsumer
import com.jallavel.common.rx.observer.BaseDisposableObserver
import com.jallavel.common.rx.scheduler.RxSchedulerUtils
import com.jallavel.common.rx.task.RxAsyncTask
import com.jallavel.common.rx.task.RxIOTask
import com.jallavel.common.rx.task.RxUITask
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxUtils {

    /**
     * only delay
     * @param time Long
     * @return Disposable
     */
    fun delay(time: Long, doOnComplete: () -> Unit): Disposable {
        // Time is read as seconds; delay(3) { ... } runs the block once, three seconds later.
        return delay(time, TimeUnit.SECONDS, doOnComplete)
    }

    /**
     * delay and execute resume task
     * @param time             long
     * @param timeUnit         TimeUnit
     * @param doOnComplete       Function0<Unit>
     */
    fun delay(time: Long, timeUnit: TimeUnit, doOnComplete: () -> Unit): Disposable {
        // timer emits a single value, which is ignored, and then doOnComplete runs. Disposing the
        // result before the delay ends cancels the callback.
        return Flowable.timer(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { doOnComplete() }
                        , Consumer { it.printStackTrace()})
    }

    fun intervalRange(time: Long, doOnNext: (Long) -> Unit, doOnComplete: () -> Unit): Disposable {
        // Emits 1 through time, the first value at once and the rest every two seconds. With time
        // = 3, values 1, 2 and 3 arrive at 0s, 2s and 4s, followed by doOnComplete. With time = 0,
        // nothing is emitted and it completes at once.
        return Observable.intervalRange(1, time, 0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    doOnNext(it)
                }, Consumer { it.printStackTrace() }, Action {
                    doOnComplete()
                })
    }

    /**
     * 每隔interval后执行指定的task
     * @param interval Long
     * @param onActionFun Function0<Unit>
     * @return Disposable
     */
    fun polling(interval: Long, onActionFun: () -> Unit): Disposable {
        // The first tick comes after one interval, not immediately. The stream never completes, so
        // polling stops only when the returned Disposable is disposed.
        return Flowable.interval(interval, interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onActionFun() }
                        , Consumer { it.printStackTrace() })
    }

    fun <T> doInUIThread(uiTask: RxUITask<T>): Disposable {
        // Falls back to printing the stack trace when no error handler is given.
        return doInUIThread(uiTask, Consumer { it.printStackTrace() })
    }

    fun <T> doInUIThread(uiTask: RxUITask<T>, errorConsumer: Consumer<Throwable>): Disposable {
        return Flowable.just(uiTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A null getInData throws a NullPointerException, which goes to errorConsumer,
                    // and doInUIThread is then skipped. Exceptions thrown by the task follow the
                    // same route.
                    it.doInUIThread(it.getInData() ?: throw NullPointerException())
                }, errorConsumer)
    }

    fun <T> doInIOThread(ioTask: RxIOTask<T>): Disposable {
        return doInIOThread(ioTask, Consumer { it.printStackTrace() })
    }

    fun <T> doInIOThread(ioTask: RxIOTask<T>, errorConsumer: Consumer<Throwable>): Disposable {
        // Same flow as doInUIThread, except the task runs on the io scheduler.
        return Flowable.just(ioTask)
                .observeOn(Schedulers.io())
                .subscribe(Consumer {
                    it.doInIOThread(it.getInData() ?: throw NullPointerException())
                }, errorConsumer)
    }

    /**
     *
     * @param t Array<T>
     * @param func1 Function<T, R>
     * @param consumer Consumer<R>
     * @param errorConsumer Consumer<Throwable>
     * @return Disposable
     */
    fun <T, R> foreachArray(t: Array<T>, func1: Function<T, R>, consumer: Consumer<R>, errorConsumer: Consumer<Throwable>): Disposable {
        // func1 runs once per element, in array order. An empty array never calls the consumer. An
        // exception or a null result from func1 ends the stream, and later elements are skipped.
        return Flowable.fromArray(*t)
                .map(func1)
                .compose(RxSchedulerUtils._io_main_f())
                .subscribe(consumer, errorConsumer)
    }

    /**
     * 对数组进行转换后的数组遍历
     * @param t Array<T>
     * @param transformer FlowableTransformer<T, R>
     * @param consumer Consumer<R>
     * @param errorConsumer Consumer<Throwable>
     * @return Disposable
     */
    fun <T, R> foreachArrayTrans(t: Array<T>, transformer: FlowableTransformer<T, R>, consumer: Consumer<R>, errorConsumer: Consumer<Throwable>): Disposable {
        // The transformer receives the whole stream, so unlike the one-to-one map it can filter,
        // merge or change the number of items.
        return Flowable.fromArray(*t)
                .compose(transformer)
                .compose(RxSchedulerUtils._io_main_f())
                .subscribe(consumer, errorConsumer)
    }

    /**
     * 对list进行转换后进行遍历
     * @param t ArrayList<T>
     * @param func1 Function<T, R>
     * @param consumer Consumer<R>
     * @param errorConsumer Consumer<Throwable>
     * @return Disposable
     */
    fun <T, R> foreach(t: ArrayList<T>, func1: Function<T, R>, consumer: Consumer<R>, errorConsumer: Consumer<Throwable>): Disposable {
        // Same as foreachArray, but iterates the list in its own order.
        return Flowable.fromIterable(t)
                .map(func1)
                .compose(RxSchedulerUtils._io_main_f())
                .subscribe(consumer, errorConsumer)
    }

    /**
     * 对list进行转换后的数组遍历
     * @param t ArrayList<T>
     * @param transformer FlowableTransformer<T, R>
     * @param consumer Consumer<R>
     * @param errorConsumer Consumer<Throwable>
     * @return Disposable
     */
    fun <T, R> foreachTrans(t: ArrayList<T>, transformer: FlowableTransformer<T, R>, consumer: Consumer<R>, errorConsumer: Consumer<Throwable>): Disposable {
        // List counterpart of foreachArrayTrans.
        return Flowable.fromIterable(t)
                .compose(transformer)
                .compose(RxSchedulerUtils._io_main_f())
                .subscribe(consumer, errorConsumer)
    }

    fun <T, R> executeAsyncTask(rxTask: RxAsyncTask<T, R>): Disposable {
        return executeAsyncTask(rxTask, Consumer { it.printStackTrace() })
    }

    fun <T, R> executeAsyncTask(rxTask: RxAsyncTask<T, R>, errorConsumer: Consumer<Throwable>): Disposable {
        // Only one item is ever emitted, so LATEST backpressure never drops anything here.
        return Flowable.create(getRxAsyncTaskOnSubscribe(rxTask), BackpressureStrategy.LATEST)
                .compose(RxSchedulerUtils._io_main_f())
                .subscribe(Consumer { task -> task.doInUIThread(task.outData ?: throw NullPointerException()) }, errorConsumer)
    }

    /**
     * Builds the source for executeAsyncTask. The work inside subscribe runs when the Flowable is
     * subscribed, before the single emission.
     */
    private fun <T, R> getRxAsyncTaskOnSubscribe(rxTask: RxAsyncTask<T, R>): RxTaskOnSubscribe<RxAsyncTask<T, R>> {
        return object : RxTaskOnSubscribe<RxAsyncTask<T, R>>(rxTask) {
            @Throws(Exception::class)
            override fun subscribe(emitter: FlowableEmitter<RxAsyncTask<T, R>>) {
                // 执行异步任务
                task?.let {
                    // Stores the result on the task itself, since the downstream consumer receives
                    // only the task object.
                    it.outData = it.doInIOThread(it.inData ?: throw NullPointerException())
                }
                // Flowable.create catches this exception and delivers it to the subscriber's
                // onError.
                emitter.onNext(task ?: throw NullPointerException())
                emitter.onComplete()
            }
        }
    }

    fun <T, R> executeAsyncTask1(t: T, func1: Function<T, R>, cusObserver: BaseConsumer<R>): Disposable {
        // Default handlers print errors and log a debug line on completion.
        return executeAsyncTask1(t, func1, cusObserver, { it?.printStackTrace() }) {
            Log.d("complete", "complete")
        }
    }

    fun <T, R> executeAsyncTask1(t: T, func1: Function<T, R>, cusObserver: BaseConsumer<R>, onComplete: (() -> Unit)?): Disposable {
        return executeAsyncTask1(t, func1, cusObserver, { it?.printStackTrace() }, onComplete)
    }

    /**
     * onError and onComplete may be null, in which case the wrappers do nothing. cusObserver is
     * used as the onNext consumer for the single mapped value.
     */
    fun <T, R> executeAsyncTask1(t: T, func1: Function<T, R>, cusObserver: BaseConsumer<R>, onError: ((Throwable?) -> Unit)?, onComplete: (() -> Unit)?): Disposable {
        return Flowable.just(t).map(func1).compose(RxSchedulerUtils._io_main_f())
                .subscribe(cusObserver, Consumer { onError?.invoke(it) }, Action { onComplete?.invoke() })
    }

    fun <T, R> executeAsyncTask2(t: T, func1: Function<T, R>, subscriber: BaseDisposableObserver<R>): Disposable {
        // Uses Observable instead of Flowable. subscribeWith returns the given subscriber itself,
        // so its callbacks handle the result, the error and completion, and disposing it cancels
        // the work.
        return Observable.just(t).map(func1)
                .compose(RxSchedulerUtils._io_main_o())
                .subscribeWith(subscriber)
    }

}
