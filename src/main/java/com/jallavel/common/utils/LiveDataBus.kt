/*
 * Routes messages by string key. Each key owns one MutableLiveData channel, kept in a shared map.
 * Senders call post and receivers call receive with the same key, and one instance is shared
 * through get().
 */
package com.jallavel.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jallavel.common.model.LiveDataBusMessage
import kotlin.jvm.JvmStatic

/**
 * Desc Event bus,原理：基于LiveData
 */
class LiveDataBus {
    private val bus = HashMap<String, MutableLiveData<LiveDataBusMessage<*>>>();

    fun <T> receive(target: String, owner: LifecycleOwner, function: (message: LiveDataBusMessage<T>) -> Unit) {
        // LiveData keeps the last value, so an observer added after a post still receives that
        // message once its owner becomes active.
        getChannel<LiveDataBusMessage<T>>(target).observe(owner, Observer { function(it) });
    }

    @Synchronized
    private fun <M> getChannel(target: String): MutableLiveData<M> {
        if (!bus.containsKey(target)) {
            bus[target] = MutableLiveData()
        }
        return bus[target] as MutableLiveData<M>
    }

    fun <T> post(target: String, function: (message: LiveDataBusMessage<T>) -> Unit) {
        var message = LiveDataBusMessage<T>()
        function(message);
        // postValue delivers on the main thread, and posts made before delivery collapse into the
        // latest one.
        getChannel<LiveDataBusMessage<T>>(target).postValue(message);
    }

    @Synchronized
    fun unregister(target: String) {
        if (bus.containsKey(target)) bus.remove(target);
    }

    private object LiveDataBusHolder {
        val INSTANCE: LiveDataBus by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LiveDataBus() };
    }

    companion object {
        @JvmStatic
        fun get() = LiveDataBusHolder.INSTANCE
    }
}
