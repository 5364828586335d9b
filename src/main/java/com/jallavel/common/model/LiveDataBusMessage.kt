/*
 * Mutable message holding a status code (default 0), optional text and a typed payload.
 */
package com.jallavel.common.model

/**
 * LiveDataBus 传递的消息
 */
class LiveDataBusMessage<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
