// TUIKit replacement: the list of conversations (avatar, title, last message, date, unread count);
// it reloads when shown and when the ConversationManagerKit changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }

    private final List<ConversationInfo> items = new ArrayList<>();
    private final Runnable watcher = this::refresh;
    private int topSize = 16, bottomSize = 13, dateSize = 11;
    private boolean roundIcon, noUnreadDot;
    private OnItemClickListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public void setItemTopTextSize(int size) {
        topSize = size;
    }

    public void setItemBottomTextSize(int size) {
        bottomSize = size;
    }

    public void setItemDateTextSize(int size) {
        dateSize = size;
    }

    public void enableItemRoundIcon(boolean round) {
        roundIcon = round;
    }

    public void disableItemUnreadDot(boolean disable) {
        noUnreadDot = disable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        items.clear();
        items.addAll(ConversationManagerKit.getInstance().loadConversation());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addWatcher(watcher);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeWatcher(watcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) refresh();
    }

    private static class Holder extends ViewHolder {
        final ImageView icon;
        final TextView title, date, last, unread;

        Holder(View row, ImageView icon, TextView title, TextView date, TextView last, TextView unread) {
            super(row);
            this.icon = icon;
            this.title = title;
            this.date = date;
            this.last = last;
            this.unread = unread;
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
            row.setPadding(Math.round(12 * dp), Math.round(8 * dp), Math.round(12 * dp), Math.round(8 * dp));
            ImageView icon = new ImageView(c);
            row.addView(icon, new LinearLayout.LayoutParams(Math.round(48 * dp), Math.round(48 * dp)));
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(Math.round(12 * dp), 0, 0, 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            LinearLayout top = new LinearLayout(c), bottom = new LinearLayout(c);
            texts.addView(top);
            texts.addView(bottom);
            TextView title = new TextView(c), date = new TextView(c), last = new TextView(c), unread = new TextView(c);
            top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            top.addView(date);
            bottom.addView(last, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bottom.addView(unread);
            title.setTextColor(Color.BLACK);
            last.setSingleLine();
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(0xFFE53935);
            unread.setPadding(Math.round(6 * dp), 0, Math.round(6 * dp), 0);
            return new Holder(row, icon, title, date, last, unread);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder h, int position) {
            final ConversationInfo info = items.get(position);
            h.itemView.setBackgroundColor(info.isTop() ? 0xFFEEEEEE : Color.WHITE);
            h.title.setText(info.getTitle());
            h.title.setTextSize(topSize);
            h.last.setText(info.getLastMessage());
            h.last.setTextSize(bottomSize);
            Date time = new Date(info.getLastMessageTime() * 1000);
            h.date.setText(new SimpleDateFormat(DateUtils.isToday(time.getTime()) ? "HH:mm" : "MM-dd", Locale.CHINA).format(time));
            h.date.setTextSize(dateSize);
            h.unread.setText(String.valueOf(info.getUnRead()));
            h.unread.setVisibility(noUnreadDot || info.getUnRead() == 0 ? GONE : VISIBLE);
            RequestBuilder<Drawable> icon = Glide.with(h.icon).load(info.getIconUrl()).placeholder(new ColorDrawable(0xFFB0BEC5));
            (roundIcon ? icon.circleCrop() : icon).into(h.icon);
            h.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, h.getAdapterPosition(), info);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
