// TUIKit replacement: the list of a chat's messages, oldest at the top: text shown as is, custom
// messages drawn by the app's listener; avatar taps and long presses go to the item click listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> items = new ArrayList<>();
    private IOnCustomMessageDrawListener drawListener;
    private OnItemClickListener clickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        drawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Copy (text messages) and delete for a message; index is its place in the list. */
    public void showItemPopMenu(int index, final MessageInfo info, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (info.getElement() instanceof TIMTextElem) menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 0, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", ((TIMTextElem) info.getElement()).getText()));
            } else if (info.getTIMMessage().remove()) {
                items.remove(info);
                getAdapter().notifyDataSetChanged();
            }
            return true;
        });
        menu.show();
    }

    /** Shows these messages, oldest first. */
    public void setMessages(List<MessageInfo> messages) {
        items.clear();
        items.addAll(messages);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(items.size() - 1);
    }

    public void addMessage(MessageInfo info) {
        items.add(info);
        getAdapter().notifyItemInserted(items.size() - 1);
        scrollToPosition(items.size() - 1);
    }

    private static class Content extends FrameLayout implements ICustomMessageViewGroup {
        Content(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view) {
            removeAllViews();
            addView(view);
        }
    }

    private static class Holder extends ViewHolder {
        final LinearLayout row;
        final ImageView icon;
        final Content content;

        Holder(LinearLayout row, ImageView icon, Content content) {
            super(row);
            this.row = row;
            this.icon = icon;
            this.content = content;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            float dp = c.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(c);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(Math.round(8 * dp), Math.round(6 * dp), Math.round(8 * dp), Math.round(6 * dp));
            ImageView icon = new ImageView(c);
            icon.setLayoutParams(new LinearLayout.LayoutParams(Math.round(40 * dp), Math.round(40 * dp)));
            Content content = new Content(c);
            content.setPadding(Math.round(8 * dp), 0, Math.round(8 * dp), 0);
            return new Holder(row, icon, content);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder h, int position) {
            final MessageInfo info = items.get(position);
            h.row.removeAllViews();
            h.row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            h.row.addView(info.isSelf() ? h.content : h.icon);
            h.row.addView(info.isSelf() ? h.icon : h.content);
            h.content.removeAllViews();
            if (info.getElement() instanceof TIMTextElem) {
                TextView text = new TextView(h.content.getContext());
                text.setText(((TIMTextElem) info.getElement()).getText());
                text.setTextSize(16);
                text.setBackgroundColor(info.isSelf() ? 0xFF9FE8A0 : 0xFFFFFFFF);
                text.setPadding(16, 12, 16, 12);
                h.content.addView(text);
            } else if (drawListener != null) {
                drawListener.onDraw(h.content, info);
            }
            Glide.with(h.icon).load(TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser()).getFaceUrl())
                    .placeholder(new ColorDrawable(0xFFB0BEC5)).into(h.icon);
            // positions count a header row before the messages, as the kit's list has one
            h.icon.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onUserIconClick(v, h.getAdapterPosition() + 1, info);
            });
            h.content.setOnLongClickListener(v -> {
                if (clickListener != null) clickListener.onMessageLongClick(v, h.getAdapterPosition() + 1, info);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
