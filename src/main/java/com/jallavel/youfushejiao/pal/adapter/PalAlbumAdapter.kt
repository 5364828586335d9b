/*
 * Shows a list of photo albums, each row holding its name, explanation, a sample image and a
 * nested two-column grid of that album's pictures. Each bind builds a fresh PalAlbumPicAdapter
 * over the row's picList and routes its delete callback back to that adapter's remove. Tapping
 * either camera image hands the row's PalAlbumDto to the caller's uploadPic.
 */
package com.jallavel.youfushejiao.pal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.getApplication
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.http.model.PalAlbumDto

/**
 * uploadPic receives the whole album item rather than a position, so the caller knows which album
 * gets the picture.
 */
class PalAlbumAdapter(
    list: MutableList<PalAlbumDto>,
    private var uploadPic: (PalAlbumDto) -> Unit
) : BaseAdapter<PalAlbumDto>(
    list = list,
    layoutId = R.layout.item_pal_album
) {
    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: PalAlbumDto) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.tvAlbumName.text = item.albumName
            viewHolder.tvAlbumExplain.text = item.explain
            // Nested scrolling is off so the inner grid moves with the outer list instead of
            // taking the gesture.
            viewHolder.rvAlbumPic.isNestedScrollingEnabled = false
            // Two columns: an album with 5 pictures lays out as three rows, the last holding one.
            viewHolder.rvAlbumPic.layoutManager = GridLayoutManager(viewHolder.itemView.context, 2)
            viewHolder.rvAlbumPic.addItemDecoration(
                GirdItemDecoration(
                    getApplication().dp(0),
                    getApplication().dp(0)
                )
            )
            // A new inner adapter on every bind keeps a recycled row from showing the previous
            // album's pictures.
            val albumPicAdapter = PalAlbumPicAdapter(item.picList)
            albumPicAdapter.setOnDeleteCallBack(object : PalAlbumPicAdapter.OnDeleteCallBack {
                override fun delete(position: Int) {
                    // The position comes from the inner grid's holder, so it indexes this album's
                    // pictures, not the album list.
                    albumPicAdapter.remove(position)
                }

            })
            viewHolder.rvAlbumPic.adapter = albumPicAdapter
            // Both camera images lead to the same upload; the when only tells them apart by view
            // id.
            setNoClickListener(viewHolder.imgTakePic, viewHolder.imgTakePicBig) {
                when (it.id) {
                    R.id.img_pal_take_pic -> {
                        uploadPic.invoke(item)
                    }
                    R.id.img_take_pic -> {
                        uploadPic.invoke(item)
                    }
                }
            }
            // Picks the sample image by exact match on one of four fixed album names; any other
            // name sets nothing here.
            when (item.albumName) {
                "学历证明" -> viewHolder.imgTemplate.setImageResource(R.drawable.template_byzs)
                "工作证明" -> viewHolder.imgTemplate.setImageResource(R.drawable.template_gzzm)
                "房产证明" -> viewHolder.imgTemplate.setImageResource(R.drawable.template_fcz)
                "车辆证明" -> viewHolder.imgTemplate.setImageResource(R.drawable.template_xsz)
            }
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAlbumName: TextView = view.findViewById(R.id.tv_pal_album_name)
        val tvAlbumExplain: TextView = view.findViewById(R.id.tv_pal_album_explain)
        val rvAlbumPic: RecyclerView = view.findViewById(R.id.rv_pal_album_pic)
        val imgTakePic: ImageView = view.findViewById(R.id.img_pal_take_pic)
        val imgTakePicBig: ImageView = view.findViewById(R.id.img_take_pic)
        val imgTemplate: ImageView = view.findViewById(R.id.img_template)
    }
}
