/*
 * Shows each PhoneDto as its phone number and reports taps through two callbacks. A tap on the
 * number calls click, and a tap on the delete icon calls delete. Both callbacks receive the row's
 * adapter position as it stands at tap time.
 */
package com.jallavel.youfushejiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.http.model.PhoneDto
import java.util.ArrayList

class PhoneHistoryAdapter(
    list: ArrayList<PhoneDto>,
    val click: (index:Int) -> Unit,
    val delete: (index:Int) -> Unit,
) : BaseAdapter<PhoneDto>(list,R.layout.item_phone_history) {

    /**
     * Listeners are set again on every bind, so each one reads the holder that is bound now and
     * not the item of an earlier bind.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: PhoneDto) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.apply {
                tvPhoneHistory.text=item.phone
                arrayOf<View>(imgPhoneHistoryDelete,tvPhoneHistory).setNoClickListener {
                    when (it.id) {
                        R.id.img_phone_history_delete -> {
                            // adapterPosition is read when the tap happens, not at bind time, so
                            // the index still matches after rows above this one are inserted or
                            // removed.
                            delete(viewHolder.adapterPosition)
                        }
                        R.id.tv_phone_history -> {
                            click(viewHolder.adapterPosition)
                        }
                    }
                }
                // Swallow clicks on the row itself
                arrayOf<View>(viewHolder.itemView).setNoClickListener {
                }
            }
        }
    }
    override fun createItem(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun isOpenEmptyView(): Boolean {
        return false
    }

    /**
     * Looks up both child views once per holder, so bindItem does no findViewById calls.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPhoneHistory: TextView = itemView.findViewById(R.id.tv_phone_history)
        val imgPhoneHistoryDelete: ImageView = itemView.findViewById(R.id.img_phone_history_delete)
    }
}
