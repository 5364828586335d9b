package com.jallavel.common.utils.ext

/**
 * 条件成立时携带结果数据的分支
 */
class WithData<T>(val data: T) : BooleanExt<T>()
