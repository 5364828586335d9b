/*
 * A vertical LinearLayout that setDatas clears and refills with one TextView per comment, in list
 * order. Each TextView's tap listener holds its own index.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend;

import java.util.List;

/**
 * The comments under a post, one line each ("name: words" or "name 回复 other: words"). Child i is
 * comment i, and a tap on it reports i.
 */
public class CommentListView extends LinearLayout {

    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<ResGetCircleFriend.FriendsCommentListBean> datas) {
        // Clearing first keeps child indices equal to comment indices when a row is rebound.
        removeAllViews();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            ResGetCircleFriend.FriendsCommentListBean bean = datas.get(i);
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#212121"));
            // uname "A", fname "B" and words "hi" give "A 回复 B: hi"; a null or empty fname gives
            // "A: hi".
            String name = bean.getFname() == null || bean.getFname().isEmpty()
                    ? bean.getUname() : bean.getUname() + " 回复 " + bean.getFname();
            textView.setText(name + ": " + bean.getWords());
            // Copied on each pass so every listener reports its own row.
            final int position = i;
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            addView(textView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int commentPosition);
    }
}
