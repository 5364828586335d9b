/*
 * Shows report rows, each with a type label, a count and an icon chosen from that label, and
 * reports taps back to the caller. bindItem first sets the label from typeName and then branches
 * on the text now shown in the TextView to pick a drawable. One label is instead shown as a partly
 * coloured notice with its count hidden. After the branch the count is written, and a row click
 * listener packs the label, type and typeName into a HashMap for the clickBack lambda given to the
 * constructor.
 */
package com.jallavel.youfushejiao.chat.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.bean.ReportPageBean

class SpiritPageReportAdapter(
    context: Context,
    lsit: List<ReportPageBean>,
    clickBack:(map:java.util.HashMap<String,String> )->Unit
) :
    BaseAdapter<ReportPageBean>(lsit, R.layout.item_spirit_report_item)  {
     var context : Context=context;
     var  lsit: List<ReportPageBean> =lsit;
    /**
     * Called once per row tap with the keys TITLE, TYPE and TYPE_NAME; the adapter keeps no other
     * state about clicks.
     */
    var  clickBack: (map:java.util.HashMap<String,String> )->Unit =clickBack;
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: ReportPageBean) {
        if(viewHolder is ItemViewHolder){
            // The label is written before the branch because the branch reads the TextView's text
            // rather than item.typeName.
            viewHolder.tvItemSpirritReportType.setText(item.typeName);
            // The count is made visible again on each bind because holders are recycled. A holder
            // last used for the notice row has its count GONE, and a normal row reusing it would
            // otherwise show no count.
            viewHolder.tvItemSpirritReportCount.visibility = View.VISIBLE;
            // Picks the icon matching the report type
            when (viewHolder.tvItemSpirritReportType.text) {
                "添加好友数" -> {
                    // Each bind decodes the drawable into a new bitmap through BitmapFactory. A
                    // label that matches no branch leaves the ImageView showing whatever it
                    // already had.
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.add_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "被添加好友数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.add_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "被通过好友数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.agree_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "被拒绝好友数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.re_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "未通过好友申请数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.back_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "通过好友数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.agree_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "拒绝数" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.re_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "目前多少好友拉黑了你" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.black_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "目前多少好友删除了你" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.black_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "目前你拉黑了多少好友" -> {
                    viewHolder.imgItemSpirritReportType.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.black_friend_icon)
                    )
                    viewHolder.tvItemSpirritReportType.setText(viewHolder.tvItemSpirritReportType.text)
                }
                "以下信息为特权信息，开通周报特权，可查看" -> {
                    // The notice text is rebuilt here as a SpannableString so that part of it can
                    // be coloured; the other branches keep plain text.
                    val text = "以下信息为特权信息，开通周报特权，可查看"
                     val spannableString = SpannableString(text);
                     val colorSpan: ForegroundColorSpan =  ForegroundColorSpan(Color.parseColor("#FFB4D6"))
                     // Indices 10 to 16, with the end excluded, cover the six characters after the
                     // first full-width comma, and those are drawn in #FFB4D6. EXCLUSIVE_EXCLUSIVE
                     // means text inserted at either edge of the span does not take the colour.
                     spannableString.setSpan(colorSpan, 10, 16,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder.tvItemSpirritReportType.setText(spannableString)
                    // The notice row has no count, so the count view is removed from layout. The
                    // next line still writes item.count into it.
                    viewHolder.tvItemSpirritReportCount.visibility = View.GONE;

                }
            }
            // Written for every row after the branch, so the value is set even when the view is
            // hidden.
            viewHolder.tvItemSpirritReportCount.setText(item.count.toString())
            // The listener is installed on each bind, so its lambda captures the item now bound to
            // this recycled holder.
            setNoClickListener(viewHolder.itemView) {
                // TITLE is read from the TextView when the tap happens, so for the notice row it
                // is the full notice text rather than typeName. TYPE and TYPE_NAME come straight
                // from the bean.
                val hashMapOf  = hashMapOf("TITLE" to (viewHolder as ItemViewHolder).tvItemSpirritReportType.text.toString(),
                     "TYPE" to   item.type,
                    "TYPE_NAME" to  item.typeName
                )
                clickBack.invoke(hashMapOf);
            }
           }
    }

    override fun createItem(view: View): ItemViewHolder {
       return ItemViewHolder(view);
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
          /**
           * These non-null properties have no initializers and are all assigned in init before any
           * bind can reach them.
           */
          var tvItemSpirritReportType : TextView ;
          var tvItemSpirritReportCount : TextView ;
         var  imgItemSpirritReportType  : ImageView;

        init {
            tvItemSpirritReportType = view.findViewById(R.id.tv_item_spirit_report_type)
            tvItemSpirritReportCount = view.findViewById (R.id.tv_item_spirit_report_count)
            imgItemSpirritReportType = view.findViewById (R.id.img_item_spirit_report_type)
        }


    }

    /**
     * The row is inflated against the parent for its layout params but not attached, since
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spirit_report_item, parent, false)
        val itemViewHolder = ItemViewHolder(itemView)
        return itemViewHolder
    }
}
