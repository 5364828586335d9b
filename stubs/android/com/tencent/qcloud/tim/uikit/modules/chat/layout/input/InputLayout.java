// TUIKit replacement: the chat input: a text field, a send button, and a "more" button that opens the
// panel of added actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final Button more, send;
    private final LinearLayout morePanel;
    private MessageHandler handler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new Button(context);
        more.setText("+");
        send = new Button(context);
        send.setText("发送");
        row.addView(more);
        row.addView(send);
        addView(row);
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        addView(morePanel);
        more.setOnClickListener(v -> morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty() || handler == null) return;
            handler.sendMessage(MessageInfoUtil.buildTextMessage(text));
            input.setText("");
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /** The "more" panel here holds only the added actions (no file, photo or video ones), so there is no file action to hide. */
    public void disableSendFileAction(boolean disable) {
    }

    public void addAction(final InputMoreActionUnit unit) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(unit.getIconResId());
        cell.addView(icon, new LayoutParams(Math.round(48 * dp), Math.round(48 * dp)));
        TextView title = new TextView(getContext());
        title.setText(unit.getTitleId());
        cell.addView(title);
        cell.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (unit.getOnClickListener() != null) unit.getOnClickListener().onClick(v);
        });
        morePanel.addView(cell, new LayoutParams(Math.round(80 * dp), LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        input.setEnabled(enabled);
        more.setEnabled(enabled);
        send.setEnabled(enabled);
    }
}
