/*
 * Starts the chat UI kit with the app's SDK id when the component is created, and keeps the
 * application in a static field so other code can reach it.
 */
package com.jallavel.youfushejiao.chat

import com.jallavel.common.BaseApplication
import com.jallavel.common.base.IComponentApplication
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.tencent.qcloud.tim.uikit.TUIKit

class YouFuChatApplication: IComponentApplication {
    override fun onCreate(application: BaseApplication) {
        CONTEXT = application
        TUIKit.init(application, GenerateTestUserSig.SDKAPPID)
    }
    companion object {
        private var CONTEXT: BaseApplication?=null

        const val TAG: String = "YouFuChatApplication"

        fun getContext(): BaseApplication {
            // Throws if it is called before onCreate has stored the application.
            return CONTEXT!!
        }
    }
}
