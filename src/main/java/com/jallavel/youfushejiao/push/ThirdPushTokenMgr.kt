package com.jallavel.youfushejiao.push

/**
 * Hands the device's offline-push token to IM once IM is logged in (the role it has in TUIKit's demo).
 * Here pushes reach the app through JPush (JPushReceiver) and IM sends no offline pushes, so there is
 * no token to hand over.
 */
class ThirdPushTokenMgr private constructor() {

    fun setPushTokenToTIM() {
    }

    companion object {
        private val INSTANCE = ThirdPushTokenMgr()

        @JvmStatic
        fun getInstance(): ThirdPushTokenMgr = INSTANCE
    }
}
