/*
 * Builds the video body for a CircleViewHolder of type 2: initSubView fills the given ViewStub
 * with the video layout and keeps the inflated CircleVideoView in videoView.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.view.View;
import android.view.ViewStub;

import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;

public class VideoViewHolder extends CircleViewHolder {

    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView, 2);
    }

    @Override
    public void initSubView(int circleType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.viewstub_videobody);
        View view;
        view = viewStub.inflate();
        CircleVideoView videoView = (CircleVideoView) view.findViewById(R.id.videoView);
        // When the layout has no view with this id, videoView keeps its previous value.
        if (videoView != null) {
            this.videoView = videoView;
        }
    }
}
