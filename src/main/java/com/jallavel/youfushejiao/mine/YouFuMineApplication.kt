/*
 * Implements the component hook by storing the application passed to onCreate; app must not be
 * read before then.
 */
package com.jallavel.youfushejiao.mine

import com.jallavel.common.BaseApplication
import com.jallavel.common.base.IComponentApplication

class YouFuMineApplication : IComponentApplication {
    private lateinit var app: BaseApplication
    override fun onCreate(application: BaseApplication) {
        this.app = application
    }
}
