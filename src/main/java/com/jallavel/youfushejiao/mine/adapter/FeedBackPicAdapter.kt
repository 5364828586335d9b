/*
 * Shows each picture in a row with its image and a delete icon, loading the image from a local
 * path or a URL. A delete tap reports the row position through the optional OnDeleteCallBack. The
 * adapter never removes items itself, so the callback owner must change the list.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.PalAlbumPicInfo

class FeedBackPicAdapter(
    list: List<PalAlbumPicInfo>
) :
    BaseAdapter<PalAlbumPicInfo>(list, R.layout.item_feed_back_pic) {

    var block : OnDeleteCallBack? = null

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: PalAlbumPicInfo) {
        if (viewHolder is ItemViewHolder) {
            // When isFile is true, photoUrl is treated as a local file path; when it is false,
            // photoUrl is treated as a remote URL.
            if (item.isFile) {
                GlideUtils.loadLocalPath(
                    viewHolder.itemView.context,
                    item.photoUrl, viewHolder.imgAlbumPic
                )
            } else {
                GlideUtils.loadUrl(
                    viewHolder.itemView.context,
                    item.photoUrl, viewHolder.imgAlbumPic
                )
            }
            setNoClickListener(viewHolder.imgDeletePalPic) {
                // The position is read at tap time, so it tracks moved rows. If no callback is
                // set, the tap does nothing.
                block?.delete(viewHolder.adapterPosition)
            }
        }

    }

    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    fun setOnDeleteCallBack(block : OnDeleteCallBack){
        this.block = block
    }

    /**
     * An empty list shows no placeholder view.
     */
    override fun isOpenEmptyView(): Boolean {
        return false
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgAlbumPic = view.findViewById<ImageView>(R.id.img_feed_back_album_pic)
        val imgDeletePalPic = view.findViewById<ImageView>(R.id.img_delete_pal_pic)
    }

    interface OnDeleteCallBack{
        fun delete(position:Int)
    }

}
