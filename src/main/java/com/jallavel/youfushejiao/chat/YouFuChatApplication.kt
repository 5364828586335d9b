package com.jallavel.youfushejiao.chat

import com.jallavel.common.BaseApplication
import com.jallavel.common.base.IComponentApplication

class YouFuChatApplication: IComponentApplication {
    override fun onCreate(application: BaseApplication) {
        CONTEXT = application
    }
    companion object {
        private var CONTEXT: BaseApplication?=null

        const val TAG: String = "YouFuChatApplication"

        /**
         * Throws NullPointerException whenever CONTEXT is still null.
         */
        fun getContext(): BaseApplication {
            return CONTEXT!!
        }
    }
}
