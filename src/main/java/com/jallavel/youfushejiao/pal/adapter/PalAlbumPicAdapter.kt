/*
 * Shows one album's pictures, each with a delete icon. Each picture is loaded through GlideUtils
 * either as a local path or as a URL, chosen by its isFile flag. The adapter removes nothing
 * itself; a delete tap only reports the row position to the OnDeleteCallBack its owner set.
 */
package com.jallavel.youfushejiao.pal.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.http.model.PalAlbumPicInfo

class PalAlbumPicAdapter(list: MutableList<PalAlbumPicInfo>) : BaseAdapter<PalAlbumPicInfo>(
    list, R.layout.item_pal_album_pic
) {
    /**
     * Null until setOnDeleteCallBack runs, so delete taps before then do nothing.
     */
    var block: OnDeleteCallBack? = null
    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: PalAlbumPicInfo) {
        if (viewHolder is ItemViewHolder) {
            // The same photoUrl field feeds both loaders; isFile alone decides which one reads it.
            if(item.isFile){
                GlideUtils.loadLocalPath(
                    viewHolder.itemView.context,
                    item.photoUrl,
                    viewHolder.imgAlbumPic
                )
            }else {
                GlideUtils.loadUrl(
                    viewHolder.itemView.context,
                    item.photoUrl,
                    viewHolder.imgAlbumPic
                )
            }
            setNoClickListener(viewHolder.imgDeletePalPic) {
                // adapterPosition is read at tap time, so it reflects earlier removals; it can be
                // RecyclerView.NO_POSITION while an update is pending.
                block?.apply {
                   this.delete(viewHolder.adapterPosition)
                }
            }
        }
    }

    fun setOnDeleteCallBack(block:OnDeleteCallBack){
        this.block = block
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgAlbumPic: ImageView = view.findViewById(R.id.img_album_pic)
        val imgDeletePalPic: ImageView = view.findViewById(R.id.img_delete_pal_pic)
    }

    override fun isOpenEmptyView(): Boolean {
        return false
    }

    interface OnDeleteCallBack{
        fun delete(position: Int)
    }
}
