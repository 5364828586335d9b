package com.jallavel.youfushejiao.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.jallavel.common.global.BangEvent
import com.jallavel.common.global.EventOnlineMatch
import com.jallavel.common.global.EventfriendcircleNotification
import com.jallavel.common.global.MatchSuccessBean
import com.jallavel.common.global.MessageCome
import com.jallavel.common.global.OpenChatEvent
import com.jallavel.common.global.PushChatBean
import com.jallavel.common.utils.GsonUtil
import com.jallavel.youfushejiao.http.model.JPushDto
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 极光推送: a push (a custom message or a notification) carries a 友福消息 (JPushDto) in its extras;
 * its msgType says what happened and its extend carries the rest. Each becomes the app's event:
 * 5 炸友 (extend {"userId"}) -> BangEvent; 6 在线匹配 (extend: who matched me, a PushChatBean) ->
 * EventOnlineMatch; 7 匹配成功 (extend: a MatchSuccessBean, fromUser the one I matched) -> OpenChatEvent;
 * 2 朋友圈新消息 -> EventfriendcircleNotification; 3 新的好友申请 -> MessageCome.
 */
class JPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != JPushInterface.ACTION_MESSAGE_RECEIVED
            && intent.action != JPushInterface.ACTION_NOTIFICATION_RECEIVED
        ) return
        val extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA) ?: return
        val push = GsonUtil.gsonToBean(extra, JPushDto::class.java) ?: return
        val event: Any = when (push.msgType) {
            "5" -> BangEvent(JSONObject(push.extend).getString("userId"), "Android", push.msg)
            "6" -> EventOnlineMatch(GsonUtil.gsonToBean(push.extend, PushChatBean::class.java))
            "7" -> GsonUtil.gsonToBean(push.extend, MatchSuccessBean::class.java).data.fromUser
                .let { OpenChatEvent(it.userId, it.nickname) }
            "2" -> EventfriendcircleNotification(true)
            "3" -> MessageCome(1, 2, false, true)
            else -> return
        }
        EventBus.getDefault().post(event)
    }
}
