/*
 * Shows album cards whose background image is picked from each album's type code, with the album
 * name and picture count, and passes each tapped album to itemClick. Callers can also look up the
 * album of type 3 and swap it in place, which refreshes only the changed rows.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo

class MineAlbumBannerAdapter(
    list: List<AlbumInfo>,
    private val itemClick: (AlbumInfo) -> Unit
) : BaseAdapter<AlbumInfo>(list, R.layout.item_album_banner) {
    /**
     * A background is set only for types 1, 2 and 3; any other type sets none here. The count text
     * is the size followed by a unit suffix, so size 5 shows "5张".
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: AlbumInfo) {
        if (viewHolder is ItemViewHolder){
            if (item.albumType == 1){
                viewHolder.imgAlbumBg.setBackgroundResource(R.drawable.img_gongkai)
            }else if (item.albumType==2){
                viewHolder.imgAlbumBg.setBackgroundResource(R.drawable.img_shantu)
            }else if (item.albumType == 3){
                viewHolder.imgAlbumBg.setBackgroundResource(R.drawable.img_wenti)
            }
            viewHolder.tvNormalAlbum.text = item.albumName
            viewHolder.tvAlbumPicCount.text = "${item.size.toString()}张"
            // The listener is reset on every bind, so a recycled row always reports the album it
            // currently shows.
            viewHolder.itemView.setOnClickListener {
                itemClick.invoke(item)
            }
        }
    }

    override fun createItem(view: View): ItemViewHolder {
       return ItemViewHolder(view)
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val tvNormalAlbum: TextView = itemView.findViewById(R.id.tv_normal_album)
        val tvAlbumPicCount: TextView = itemView.findViewById(R.id.tv_album_pic_count)
        val imgAlbumBg:ImageView = itemView.findViewById(R.id.img_album_bg)
    }
    override fun isOpenEmptyView(): Boolean = false

    /**
     * Scans in list order and returns the first album with type 3, or null when the list has none.
     */
    fun getAnswerAlbum(): AlbumInfo? {
        val iterator = items.iterator()
        var answerAlbumInfo:AlbumInfo? = null
        while (iterator.hasNext()){
            val next = iterator.next()
            if (next.albumType==3){
                answerAlbumInfo = next
                break
            }
        }
        return answerAlbumInfo
    }

    /**
     * Replaces every album of type 3 with albumInfo and refreshes each replaced row; if no such
     * album exists, nothing changes. Assigning through items requires that list to be mutable.
     */
    fun setAnswerAlbum(albumInfo: AlbumInfo) {
        for (it in 0 until items.size) {
            if (items[it].albumType==3){
                items[it] = albumInfo
                notifyItemChanged(it)
            }
        }

    }

}
