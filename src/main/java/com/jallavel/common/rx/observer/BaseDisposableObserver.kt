package com.jallavel.common.rx.observer

import io.reactivex.observers.DisposableObserver

/**
 * 可取消的订阅者
 */
abstract class BaseDisposableObserver<T> : DisposableObserver<T>()
