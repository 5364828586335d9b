package com.jallavel.common.rx.observer

import io.reactivex.functions.Consumer

/**
 * 只处理 onNext 的订阅者
 */
abstract class BaseConsumer<T> : Consumer<T>
