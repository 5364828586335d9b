package com.jallavel.common.weight.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a VideoPlayRecyclerView: told which page the pager came to rest on.
 */
public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void onPageSelected(int itemPosition, View itemView);
}
