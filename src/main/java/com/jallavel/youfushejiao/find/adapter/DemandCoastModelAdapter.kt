/*
 * Binds ReleaseTemplate items to rows that show an image and a name field. When isAdd is true, the
 * name stays editable and the image loads from a local path. Otherwise the image loads from a URL
 * and the field is disabled. Every bind attaches a TextWatcher that writes edits back into the
 * bound item, so the list itself holds the typed names. getUploadPicList later reads that list to
 * pick out items with a non-empty uploadFile.
 */
package com.jallavel.youfushejiao.find.adapter

import android.widget.EditText
import android.widget.ImageView
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.obj.TextWatcherObj
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.http.model.ReleaseTemplate

/**
 *  @说明: 代表案列
 */
class DemandCoastModelAdapter(list: MutableList<ReleaseTemplate>, private var isAdd: Boolean = true) :
    BaseAdapter<ReleaseTemplate>(list, R.layout.item_demand_coast_model_pic) {

    interface OnItemClickListener {
        fun itemClick(position: Int)
    }

    var listener: OnItemClickListener? = null

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgUserInfoPic: ImageView = view.findViewById(R.id.img_demand_coast_model_pic)
        val editUserInfoPic: EditText = view.findViewById(R.id.edit_demand_coast_model_pic)
        /**
         * Kept on the holder so the next bind can detach it before reusing the row.
         */
        var textWatcher: TextWatcherObj? = null
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: ReleaseTemplate) {
        if (viewHolder is ItemViewHolder) {
            // The old watcher must come off before setText. Otherwise the text set for this item
            // would fire it and overwrite the name of the item this recycled holder showed before.
            viewHolder.textWatcher?.let { viewHolder.editUserInfoPic.removeTextChangedListener(it) }
            if (isAdd) {
                viewHolder.editUserInfoPic.setText(item.name)
                GlideUtils.loadLocalPath(
                    viewHolder.itemView.context,
                    item.img,
                    viewHolder.imgUserInfoPic,
                    R.drawable.img_pic_default
                )
            } else {
                GlideUtils.loadUrl(viewHolder.itemView.context, item.img, viewHolder.imgUserInfoPic)
                viewHolder.editUserInfoPic.apply {
                    // Passes 无 to defaultValue as the fallback text for the read-only field.
                    setText(item.name.defaultValue("无"))
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isEnabled = false
                }
            }

            // adapterPosition is read when the click happens, so the listener gets the row's
            // current position, not the one from bind time.
            setNoClickListener(viewHolder.imgUserInfoPic) {
                listener?.itemClick(viewHolder.adapterPosition)
            }
            // A fresh watcher is made for each bind so that it captures this item, not an earlier
            // one.
            viewHolder.textWatcher = TextWatcherObj()
            viewHolder.editUserInfoPic.addTextChangedListener(viewHolder.textWatcher!!.apply {
                _afterTextChanged {
                    item.name = it.toString()
                }
            })
        }
    }

    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    override fun isOpenEmptyView() = false

    /**
     * Returns, in list order, only the items whose uploadFile is non-empty. If data is unset, the
     * result is an empty list.
     */
    fun getUploadPicList(): List<ReleaseTemplate> {
        val result = arrayListOf<ReleaseTemplate>()
        data?.forEach {
            if (it.uploadFile.isNotEmpty()) result.add(it)
        }
        return result
    }

}
