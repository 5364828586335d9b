/*
 * Hook that receives the BaseApplication instance in its onCreate.
 */
package com.jallavel.common.base

import com.jallavel.common.BaseApplication

interface IComponentApplication {
    fun onCreate(application: BaseApplication)
}
