/*
 * Applies fixed styling to the conversation list: text sizes, round avatars and unread dots left
 * enabled; call it once the ConversationLayout exists.
 */
package com.jallavel.youfushejiao.chat.helper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

/**
 * 会话列表的自定义帮助类
 */
public class ConversationLayoutHelper {
    public static void customizeConversation(ConversationLayout conversationLayout) {
        ConversationListLayout listLayout = conversationLayout.getConversationList();

        // Three separate sizes, for the top line, the bottom line and the date.
        listLayout.setItemTopTextSize(16);
        listLayout.setItemBottomTextSize(12);
        listLayout.setItemDateTextSize(10);

        //是否设置圆角头像
        listLayout.enableItemRoundIcon(true);
        //是否关闭小红点
        listLayout.disableItemUnreadDot(false);
    }
}
