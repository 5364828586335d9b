/*
 * Shows TermInfo entries as rows with an avatar, nickname, region, industry and remark, and passes
 * the tapped entry to block. The constructor copies the given list with toMutableList, so later
 * changes to the caller's list do not reach this adapter.
 */
package com.jallavel.youfushejiao.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.http.model.TermInfo

class DemandListAdapter(list: List<TermInfo>, private var block: (TermInfo) -> Unit) :
    BaseAdapter<TermInfo>(list.toMutableList(), R.layout.item_demand_info) {

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgPic: ImageView = view.findViewById(R.id.img_demand_user_pic)
        val tvName: TextView = view.findViewById(R.id.tv_demand_name)
        val tvArea: TextView = view.findViewById(R.id.tv_demand_area)
        val tvIndustry: TextView = view.findViewById(R.id.tv_demand_industry)
        val tvRemark: TextView = view.findViewById(R.id.tv_demand_remark)
    }

    /**
     * Rows built by other holder types are left untouched. Only ItemViewHolder rows are filled.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: TermInfo) {
        if (viewHolder is ItemViewHolder) {
            GlideUtils.loadUrl(
                viewHolder.itemView.context,
                item.faceUrl,
                viewHolder.imgPic,
                R.drawable.img_default_header
            )
            viewHolder.tvName.text = item.nickname
            viewHolder.tvArea.text = item.region
            // Industry and remark go through defaultValue with an empty-string fallback. Nickname
            // and region are assigned as they are.
            viewHolder.tvIndustry.text = item.industry.defaultValue("")
            viewHolder.tvRemark.text = item.remark.defaultValue("")
            // The listener is set again on every bind and captures this item, so a recycled row
            // always reports the entry it shows now.
            viewHolder.itemView.setOnClickListener {
                block(item)
            }
        }
    }

    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }
}
