/*
 * Keeps one process-wide map from string tags to lists of coroutine Jobs, so a group of jobs can
 * be cancelled by tag. addJob files a job under its tag unless it is already there, and cancelJob
 * cancels and removes that tag's active jobs.
 */
package com.jallavel.common.utils.coroutines

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

class CoroutinePool private constructor() {

    private object CoroutinePoolHolder {
        val INSTANCE by lazy { CoroutinePool() }
    }

    private val maps = ConcurrentHashMap<kotlin.Any, MutableList<Job>>()

    fun addJob(tag: String, job: Job): Job {
        // The list is a plain ArrayList, so adding to it is done while holding a lock on the list
        // itself.
        val list: MutableList<Job> = maps.getOrPut(tag) { ArrayList() }
        synchronized(list) {
            if (!list.contains(job))
                list.add(job)
        }

        // maps[tag] = list 重复添加数据相同的值，不会重新添加
        maps[tag] = list

        return job
    }

    fun cancelJob(tag: String) {
        val list = maps[tag]

        list?.let {

            // 通过迭代器移除已取消的Job，避免遍历时修改列表
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val job = iterator.next()
                if (job.isActive) {
                    job.cancel()
                    iterator.remove()
                }
            }

            // The tag is dropped only if every job in its list was still active, because finished
            // jobs are left in the list.
            if (it.isEmpty()) {
                maps.remove(tag)
            }
        }
    }

    companion object {
        /**
         * 获取协程池单例
         */
        fun get(): CoroutinePool {
            return CoroutinePoolHolder.INSTANCE
        }
    }
}
