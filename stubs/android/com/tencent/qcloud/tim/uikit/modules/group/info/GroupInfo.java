// TUIKit replacement: a group chat's information, handed between screens (the app's
// GroupInviteMemeberActivity takes it as extra "groupinfo").
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class GroupInfo extends ChatInfo {
    public GroupInfo() {
        setType(TIMConversationType.Group);
    }
}
