/*
 * Adapter for a looping strip of round avatars. It reports Integer.MAX_VALUE items, so scrolling
 * never reaches an end, and maps each adapter position onto the real URL list by modulo, so the
 * entries repeat in order.
 */
package com.jallavel.youfushejiao.find.ui.online;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallavel.common.utils.GlideUtils;
import com.jallavel.youfushejiao.find.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 加了轮播取模处理
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    /**
     * Held by reference: the owner fills this same list later and calls notifyDataSetChanged, and
     * new URLs then show up without a new adapter.
     */
    private final List<String> mData;
    private Activity mActivity;

    public AutoPollAdapter(Activity activity, List<String> data){
        this.mActivity = activity;
        mData = data;
    }

    @NotNull
    @Override
    public AutoPollAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new AutoPollAdapter.BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AutoPollAdapter.BaseViewHolder holder, int position) {
        // The size check keeps the modulo from dividing by zero while no URLs have arrived.
        // Example: with 3 URLs, position 7 binds entry 7 % 3 = 1.
        if(mData.size() != 0)
            GlideUtils.loadLocalPath(mActivity,mData.get(position % mData.size()), holder.cimgItemAutoPoll,R.drawable.img_default_header);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cimgItemAutoPoll;
        BaseViewHolder(View itemView) {
            super(itemView);
            cimgItemAutoPoll = itemView.findViewById(R.id.cimg_item_auto_poll);
        }
    }

}
