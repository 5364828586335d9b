// TUIKit replacement: the base of the chat panel (ChatLayout), holding the fork's send-success callback type.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbsChatLayout extends LinearLayout {
    public interface OnSendMessageSuccessCallback {
        void success();
    }

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
