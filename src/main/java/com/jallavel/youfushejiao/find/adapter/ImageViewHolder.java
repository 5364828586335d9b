/*
 * Holds a feed item that shows images: it passes type 1 to CircleViewHolder, and initSubView
 * inflates an image-grid layout into the given stub and keeps its MultiImageView.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.view.View;
import android.view.ViewStub;

import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.weight.MultiImageView;

public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, 1);
    }

    @Override
    public void initSubView(int layoutId, ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflatedView = viewStub.inflate();
            MultiImageView multiImageView = inflatedView.findViewById(R.id.multiImagView);
            // If the inflated layout has no view with this id, the field stays null.
            if (multiImageView != null) {
                this.multiImageView = multiImageView;
            }
        } else {
            // A null stub is rejected here, so the holder never continues without an image grid.
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
