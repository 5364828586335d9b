/*
 * Holds an image-post row. It passes view type 1 to its base holder, matching the adapter's image
 * type. In initSubView it fills the content ViewStub with the image-body layout and keeps its
 * MultiImageView for the adapter to load photo URLs into.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.view.View;
import android.view.ViewStub;

import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.weight.MultiImageView;

/**
   我的朋友圈
   文字 图片、文字、视频
 */
public class MineImageViewHolder extends MineCircleViewHolder {
    public MultiImageView multiImageView; //图片区域

    public MineImageViewHolder(View itemView) {
        super(itemView, 1);
    }


    @Override
    public void initSubView(int layoutRes, ViewStub viewStubContent) {
        // A null stub throws IllegalArgumentException rather than leaving multiImageView unset.
        if (viewStubContent == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStubContent.setLayoutResource(R.layout.viewstub_imgbody);
        View contentView = viewStubContent.inflate();
        MultiImageView multiImageView = (MultiImageView) contentView.findViewById(R.id.multiImagView);
        // If the layout has no such view, the field keeps its previous value.
        if (multiImageView != null) {
            this.multiImageView = multiImageView;
        }
    }
}
