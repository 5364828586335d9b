/*
 * Component entry point that keeps the BaseApplication handed to onCreate in a nullable field.
 */
package com.jallavel.youfushejiao.pal

import com.jallavel.common.BaseApplication
import com.jallavel.common.base.IComponentApplication

class YouFuPalApplication:IComponentApplication{
    private var app: BaseApplication? = null
    override fun onCreate(application: BaseApplication) {
        app = application
    }
}
