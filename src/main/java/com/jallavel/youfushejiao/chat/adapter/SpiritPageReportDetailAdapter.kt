/*
 * Shows a list of ReportBean users, with each row showing an avatar and a nickname. Tapping the
 * avatar opens a profile screen through ARouter. bindItem loads faceUrl through GlideUtils
 * together with a default header drawable, sets the nickname, and attaches a click listener that
 * sends item.userId under the key "userId" to the /chat/ui/FriendProfileActivity route.
 * ItemViewHolder looks up both views once, and createItem wraps an inflated row in it.
 */
package com.jallavel.youfushejiao.chat.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.http.model.ReportBean

class SpiritPageReportDetailAdapter(
    context: Context,
    list: List<ReportBean>
) :
    BaseAdapter<ReportBean>(list, R.layout.item_spirit_report_item_detail)  {
    var context : Context=context;
    var  list: List<ReportBean> =list;
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: ReportBean) {
       if(viewHolder is ItemViewHolder){
           // The image is loaded with the row view's own context rather than the stored context
           // field, and img_default_header is passed along as the placeholder drawable.
           GlideUtils.loadUrl(viewHolder.itemView.context,item.faceUrl,viewHolder.imgCircleHeaderReport, R.drawable.img_default_header)
           viewHolder.tvItemSpiritPortDetail.setText(item.nickname)
           // A new listener is set on every bind, so a recycled holder opens the user bound to it
           // most recently.
           viewHolder.imgCircleHeaderReport.setOnClickListener(object : View.OnClickListener{
               override fun onClick(v: View?) {
                   // The route is built with the single extra userId and navigated without passing
                   // a context.
                   ARouter.getInstance().build("/chat/ui/FriendProfileActivity").withString("userId", item.userId).navigation();
               }

           })

       }
    }

    override fun createItem(view: View): ItemViewHolder {
       return ItemViewHolder(view);
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      var tvItemSpiritPortDetail : TextView = view.findViewById(R.id.tv_item_spirit_port_detail);
      var imgCircleHeaderReport : ImageView= view.findViewById(R.id.img_circle_header_report)
    }

}
