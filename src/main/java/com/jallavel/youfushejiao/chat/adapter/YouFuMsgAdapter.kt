/*
 * Shows each message as a list row, with a date header above the first message of each calendar
 * day. The msgType string decides which controls are visible and which one view passes the item to
 * the block callback. For type "8", extend is parsed as JSON and the image path in it is loaded
 * through GlideUtils. Rows are recycled, so each bind first resets the content visibility and the
 * row click before the per-type setup.
 */
package com.jallavel.youfushejiao.chat.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.http.model.YoufuMsgDto

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

class YouFuMsgAdapter(
    var activity: Activity,
    data : List<YoufuMsgDto>,
    private var  block: (YoufuMsgDto)->Unit
) : BaseAdapter<YoufuMsgDto>(data, R.layout.item_youfu_msg_info){
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: YoufuMsgDto) {
        if (viewHolder is ItemViewHolder){
            // A createTime of zero means there is no timestamp, so the header is hidden instead of
            // showing epoch time.
            if (item.createTime == 0){
                viewHolder.tvDay.visibility = View.GONE
            }else{
                // The date header is shown only when the day differs from the previous item
                val position = itemPosition
                // The first row has no previous item, so lastDay stays null and its header is
                // always shown.
                val lastItem = if (position!=0) getItems()[position-1] else null
                // createTime is in seconds, and multiplying by 1000 gives the milliseconds Date
                // expects, e.g. 60 becomes 60000.
                val lastDay = if (lastItem!=null) SimpleDateFormat("yyyy-MM-dd").format(Date(lastItem.createTime*1000.toLong())) else null
                val nowDay =  SimpleDateFormat("yyyy-MM-dd").format(Date(item.createTime*1000.toLong()))
                // Only the yyyy-MM-dd strings are compared, in the default time zone, so messages
                // at 23:59 and 00:01 get separate headers.
                if (lastDay!=null && lastDay == nowDay)
                    viewHolder.tvDay.visibility = View.GONE
                else{
                    viewHolder.tvDay.visibility = View.VISIBLE
                    // The header shows this message's full time to the second, not just its day.
                    viewHolder.tvDay.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.createTime*1000.toLong()))
                }
            }

            // Type "8" hides the content text, so it is made visible again before the row is
            // reused for another type.
            viewHolder.tvContent.visibility = View.VISIBLE
            // Clears any row click left from an earlier binding, and only types 1, 9 and 8 set it
            // again.
            viewHolder.itemView.setOnClickListener(null)
            // An empty type shows only the detail button, and only that button fires the callback.
            if (item.msgType.isEmpty()){
                viewHolder.tvDetail.visibility = View.VISIBLE
                viewHolder.tvNo.visibility = View.GONE
                viewHolder.tvYes.visibility = View.GONE
                viewHolder.imgDcwj.visibility = View.GONE
                viewHolder.tvDetail.setOnClickListener { block(item) }
            }else if (item.msgType == "1"){
                viewHolder.tvDetail.visibility = View.GONE
                viewHolder.tvNo.visibility = View.GONE
                viewHolder.tvYes.visibility = View.GONE
                viewHolder.imgDcwj.visibility = View.GONE
                viewHolder.itemView.setOnClickListener { block(item) }
            }else if (item.msgType == "9"){
                viewHolder.tvDetail.visibility = View.GONE
                viewHolder.tvNo.visibility = View.GONE
                viewHolder.tvYes.visibility = View.GONE
                viewHolder.imgDcwj.visibility = View.VISIBLE
                viewHolder.itemView.setOnClickListener { block(item) }
            }else if (item.msgType == "5"){
                viewHolder.tvDetail.visibility = View.GONE
                viewHolder.tvNo.visibility = View.VISIBLE
                viewHolder.tvYes.visibility = View.VISIBLE
                viewHolder.imgDcwj.visibility = View.GONE
                viewHolder.tvYes.setOnClickListener { block(item) }
            }else if (item.msgType == "8"){
                viewHolder.tvDetail.visibility = View.GONE
                viewHolder.tvNo.visibility = View.GONE
                viewHolder.tvYes.visibility = View.GONE
                viewHolder.imgDcwj.visibility = View.VISIBLE
                viewHolder.tvContent.visibility = View.GONE
                // The constructor throws JSONException when extend is not valid JSON, and
                // getString throws when the img key is absent.
                val jsonObject: JSONObject = JSONObject(item.extend)
                GlideUtils.loadLocalPath(activity, jsonObject.getString("img"), viewHolder.imgPic)
                viewHolder.itemView.setOnClickListener { block(item) }
            }

            viewHolder.tvTitle.text = item.tital
            viewHolder.tvContent.text = item.msg
        }

    }

    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }


    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val tvDetail: TextView = view.findViewById(R.id.tv_youfu_msg_detail)
        val tvTitle: TextView = view.findViewById(R.id.tv_youfu_msg_title)
        val tvContent: TextView = view.findViewById(R.id.tv_youfu_msg_content)
        val tvYes: TextView = view.findViewById(R.id.tv_youfu_msg_yes)
        val tvNo: TextView = view.findViewById(R.id.tv_youfu_msg_no)
        val tvDay: TextView = view.findViewById(R.id.tv_youfu_msg_day)
        val imgDcwj: ImageView = view.findViewById(R.id.img_youfu_msg_dcwj)
        val imgPic: ImageView = view.findViewById(R.id.img_only_pic)
        val rlBg: RelativeLayout = view.findViewById(R.id.rl_youfu_msg_bg)
    }
}
