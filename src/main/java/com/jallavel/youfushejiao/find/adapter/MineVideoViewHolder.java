/*
 * Holds a video-post row. It passes view type 2 to its base holder, matching the adapter's video
 * type. In initSubView it fills the content ViewStub with the video-body layout and keeps its
 * CircleVideoView, which the adapter later gives the video and cover URLs.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.view.View;
import android.view.ViewStub;

import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;

/**
   我的朋友圈
   文字 图片、文字、视频
*/
public class MineVideoViewHolder extends MineCircleViewHolder {
    public CircleVideoView videoView; //视频区域


    public MineVideoViewHolder(View itemView) {
        super(itemView, 2);
    }


    @Override
    public void initSubView(int layoutRes, ViewStub viewStubContent) {
        // A null stub throws IllegalArgumentException rather than leaving videoView unset.
        if (viewStubContent == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStubContent.setLayoutResource(R.layout.viewstub_videobody);
        View contentView = viewStubContent.inflate();
        CircleVideoView videoView = (CircleVideoView) contentView.findViewById(R.id.videoView);
        // If the layout has no such view, the field keeps its previous value.
        if (videoView != null) {
            this.videoView = videoView;
        }
    }

}
