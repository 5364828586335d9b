/*
 * Contract for showing and hiding a loading prompt, implemented by BaseViewModel.
 */
package com.jallavel.common.base

interface LoadingIml {
    /**加载中提示框*/
    fun showLoading()

    /** 关闭加载中提示框*/
    fun dismissLoading()
}
