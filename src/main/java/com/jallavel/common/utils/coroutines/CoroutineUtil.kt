/*
 * Top-level helpers that launch blocks on GlobalScope and return the Job, which can be registered
 * under a tag with addPool. executeAsyncTask and delayMill run their first step off the main
 * thread and then start a second coroutine on Dispatchers.Main.
 */
package com.jallavel.common.utils.coroutines

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 判断是否是主线程
 */
fun isMainThread(): Boolean {
    // A thread without a Looper gets null from myLooper, so this returns false there.
    return Looper.getMainLooper() == Looper.myLooper()
}

/**
 * 在IO线程以参数t执行doInIOThread，结果交给主线程的doInUIThread
 */
fun <T, R> executeAsyncTask(
    t: T,
    doInIOThread: (T) -> R,
    doInUIThread: (R) -> Unit
): Job {
    return GlobalScope.launch(Dispatchers.IO) {
        val resultR: R = doInIOThread(t)
        // This is a separate GlobalScope job, not a child of the returned Job, so cancelling the
        // returned Job after doInIOThread has finished does not stop doInUIThread.
        GlobalScope.launch(Dispatchers.Main) {
            doInUIThread(resultR)
        }
    }
}

/**
 * 在IO线程执行doInIOThread，结果交给主线程的doInUIThread
 */
fun <R> executeAsyncTask(
    doInIOThread: () -> R,
    doInUIThread: (R) -> Unit
): Job {
    return GlobalScope.launch(Dispatchers.IO) {
        val resultR: R = doInIOThread()
        GlobalScope.launch(Dispatchers.Main) {
            doInUIThread(resultR)
        }
    }
}

/**
 * io线程
 */
fun doInIOThread(block: () -> Unit): Job {
    return GlobalScope.launch(Dispatchers.IO) {
        block()
    }
}

/**
 * UI线程
 */
fun doInUIThread(block: () -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Main) {
        block()
    }
}

/**
 * 延迟执行 毫秒
 */
fun delayMill(ss: Long, block: () -> Unit): Job {
    return GlobalScope.launch {
        delay(ss)
        GlobalScope.launch(Dispatchers.Main) {
            block()
        }
    }
}

/**
 * 往协程池中添加
 */
fun Job.addPool(tag: String) {
    // The job is registered in the singleton pool so that CoroutinePool.cancelJob(tag) can cancel
    // it later.
    CoroutinePool.get().addJob(tag, this)
}
