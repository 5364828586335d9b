package com.jallavel.common.rx

import io.reactivex.FlowableOnSubscribe

/**
 * 携带任务的订阅：subscribe 中通过 task 取得任务
 */
abstract class RxTaskOnSubscribe<T>(var task: T?) : FlowableOnSubscribe<T>
