package com.jallavel.youfushejiao.find.adapter;

import android.view.View;

/**
 * One post row of adapter_minecircle_item (my own circle): as CircleViewHolder but with no report link,
 * and the menu offers only like and comment.
 */
public abstract class MineCircleViewHolder extends CircleViewHolder {

    public MineCircleViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        snsPopupWindow.getmActionItems().remove(2);
    }
}
