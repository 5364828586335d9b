/*
 * Lays pictures out as a vertical stack of horizontal rows, starting a new row every three
 * pictures. Each picture is a square cell loaded through GlideUtils. setList rebuilds everything
 * from scratch, so rebinding a recycled row leaves no old cells.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallavel.common.utils.GlideUtils;

import java.util.List;

/**
 * Up to nine pictures in rows of three; a tap reports the picture's view and index.
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<String> list) {
        removeAllViews();
        // 90 dp in pixels; at density 3 that is 270 px, with a 13 px (270 / 20) margin to the
        // right and below.
        int size = (int) (getResources().getDisplayMetrics().density * 90);
        LinearLayout row = null;
        for (int i = 0; list != null && i < list.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on, so seven pictures make rows of 3, 3
            // and 1; index 0 always creates a row, so row is set before first use.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, size / 20, size / 20);
            row.addView(imageView, params);
            GlideUtils.loadUrl(getContext(), list.get(i), imageView);
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }
}
