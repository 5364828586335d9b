/*
 * Shows one full-height page at a time in a vertical list and reports to the VideoPlayAdapter each
 * page the list comes to rest on. An inner RecyclerView snaps with PagerSnapHelper. A scroll
 * listener calls pageSelected when scrolling stops or after a layout at rest, and pageSelected
 * reports a position only when it differs from the last one reported.
 */
package com.jallavel.common.weight.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页上下滑动的列表 (one item a page): tells the adapter the page it settles on.
 */
public class VideoPlayRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPlayAdapter<?> adapter;
    /**
     * Position last reported to the adapter. NO_POSITION means nothing has been reported yet, so
     * the next settled page, position 0 included, gets through the check in pageSelected.
     */
    private int lastPosition = RecyclerView.NO_POSITION;

    public VideoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The snap helper makes every drag or fling end with one child aligned, which is the child
        // findSnapView returns in pageSelected.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Reporting only at rest means pages passed over during a fling are never
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageSelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A layout with no scroll (the first page shown) settles on a page too.
                if (dx == 0 && dy == 0 && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    pageSelected();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void pageSelected() {
        // findSnapView gives null when the layout has no children, for example while the adapter
        // is empty, and then nothing is reported.
        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (view == null || adapter == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        // Both listener callbacks can fire for the same resting page. The lastPosition check lets
        // the adapter hear of it once: after settling on 3, a later relayout at rest on 3 reports
        // nothing.
        if (position != RecyclerView.NO_POSITION && position != lastPosition) {
            lastPosition = position;
            adapter.onPageSelected(position, view);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public VideoPlayAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(VideoPlayAdapter<?> adapter) {
        this.adapter = adapter;
        // Reset before attaching, so the new adapter's first page is reported even when it has the
        // same index as the old adapter's last page.
        lastPosition = RecyclerView.NO_POSITION;
        recyclerView.setAdapter(adapter);
    }
}
