/*
 * Holds the BaseApplication passed to onCreate in a static field. getContext returns it and throws
 * if onCreate has not run yet.
 */
package com.jallavel.youfushejiao.find

import com.jallavel.common.BaseApplication
import com.jallavel.common.base.IComponentApplication

class YouFuFindApplication : IComponentApplication {

    companion object {
        private var context: BaseApplication? = null

        fun getContext() = context!!
    }

    override fun onCreate(application: BaseApplication) {
        context = application
    }

}
