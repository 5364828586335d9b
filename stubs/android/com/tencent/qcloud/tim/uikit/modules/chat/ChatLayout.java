// TUIKit replacement: the chat panel: title bar, the fork's two online-match bars (ask to add the
// peer; answer the peer's ask), the messages and the input. Sends through the IM replacement.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavel.common.global.ChatLayoutClickEvent;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends AbsChatLayout {
    private final TitleBarLayout titleBar;
    private final RelativeLayout addLayout, selectLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private TIMConversation conversation;
    private boolean canSend = true;
    private OnSendMessageSuccessCallback sendSuccess;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar);
        addLayout = bar("在线匹配中，添加对方为好友？", "加好友", 1, "关闭");
        selectLayout = bar("对方请求添加你为好友", "同意", 2, "拒绝");
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout);
    }

    /** A bar whose buttons post the app's ChatLayoutClickEvent: okType (1 ask, 2 agree) or 3 (close). */
    private RelativeLayout bar(String text, String ok, final int okType, String close) {
        final RelativeLayout bar = new RelativeLayout(getContext());
        bar.setVisibility(GONE);
        bar.setBackgroundColor(0xFFFFF3E0);
        TextView label = new TextView(getContext());
        label.setText(text);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(label, lp);
        LinearLayout buttons = new LinearLayout(getContext());
        Button okButton = new Button(getContext()), closeButton = new Button(getContext());
        okButton.setText(ok);
        closeButton.setText(close);
        okButton.setOnClickListener(v -> EventBus.getDefault().post(new ChatLayoutClickEvent(okType, chatInfo.getId(), bar)));
        closeButton.setOnClickListener(v -> EventBus.getDefault().post(new ChatLayoutClickEvent(3, chatInfo.getId(), bar)));
        buttons.addView(okButton);
        buttons.addView(closeButton);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(buttons, lp);
        addView(bar);
        return bar;
    }

    public void initDefault() {
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    /** Shows the chat's title and messages; an online-match chat (remark "在线匹配…") shows the add bar. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(info.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        boolean match = info.getType() == TIMConversationType.C2C && info.getRemark() != null && info.getRemark().contains("在线匹配");
        addLayout.setVisibility(match ? VISIBLE : GONE);
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        // Loads the newest 100 messages once. TUIKit's own chat pages in older messages as the
        // user scrolls and adds new ones as they arrive; here, messages received after this load
        // are not added.
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                List<MessageInfo> list = new ArrayList<>();
                for (TIMMessage m : newestFirst) list.add(0, new MessageInfo(m));
                messageLayout.setMessages(list);
            }
        });
        conversation.setReadMessage(null, null);
    }

    /** The fork's: a group chat has no profile behind the title's right button. */
    public void setIsGroup(boolean isGroup) {
        titleBar.getRightTitle().setVisibility(isGroup ? GONE : VISIBLE);
    }

    /** The fork's: while false, nothing can be sent. */
    public void setSend(boolean send) {
        canSend = send;
        inputLayout.setEnabled(send);
    }

    public RelativeLayout getAddRelativeLayout() {
        return addLayout;
    }

    public RelativeLayout getSelectRelativeLayout() {
        return selectLayout;
    }

    /** The fork's: called after each message sent successfully from now on. */
    public void setOnSendMessageSuccess(OnSendMessageSuccessCallback callback) {
        sendSuccess = callback;
    }

    /**
     * The kit shows a group's pending join applications here; the IM replacement has no join
     * applications (joining goes through the app's server), so there are none to show.
     */
    public void loadApplyList() {
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /**
     * The retry flag is ignored, and the message appears only after the send succeeds. TUIKit's
     * own chat adds a non-retried message at once with a sending status and marks it failed on
     * error.
     */
    public void sendMessage(final MessageInfo msg, boolean retry) {
        if (!canSend || conversation == null) {
            ToastUtil.toastShortMessage("暂时不能发送消息");
            return;
        }
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("发送失败 " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                messageLayout.addMessage(msg);
                if (sendSuccess != null) sendSuccess.success();
            }
        });
    }

    public void exitChat() {
        if (conversation != null) conversation.setReadMessage(null, null);
        AudioPlayer.getInstance().stopPlay();
    }
}
