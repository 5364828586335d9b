/*
 * Displays an album's pictures, loading each one by URL and showing a lock overlay on blocked
 * pictures in albums of type 2 or 3. A tap on a blocked picture goes to the optional callback set
 * through setItemClick. A tap on any other picture opens PhotoLookActivity with the tapped URL and
 * the URLs of the whole album. When isMine turns on the empty view, an empty list shows a
 * placeholder image chosen by album type, and tapping it calls emptyViewClick.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qcloud.tim.uikit.TUIKit
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.AlbumPicInfo
import com.jallavel.youfushejiao.mine.ui.PhotoLookActivity

class MineAlbumPicAdapter(
    private val list: List<AlbumPicInfo>,
    private var albumType: Int,
    private val isMine: Boolean,
    private val id: String,
    val emptyViewClick: () -> Unit
) : BaseAdapter<AlbumPicInfo>(list, R.layout.item_my_album_pic) {
    /**
     * Stays null until setItemClick is called; while it is null, taps on blocked pictures do
     * nothing.
     */
    private var itemClick:((position:Int, info: AlbumPicInfo)->Unit)? = null

    fun setItemClick(itemClick: (position: Int, info: AlbumPicInfo) -> Unit) {
        this.itemClick = itemClick
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: AlbumPicInfo) {
        if (viewHolder is ItemViewHolder) {
            GlideUtils.loadUrl(viewHolder.itemView.context, item.photoUrl, viewHolder.imgAlbumPic)
            // Visibility is set on every bind, so a recycled row never keeps a stale lock. For
            // example, type 1 always hides it, and type 3 shows it only when isBlock is true.
            viewHolder.imgAlbumPicLock.visibility =
                if ((albumType == 3 || albumType == 2) && item.isBlock) View.VISIBLE else View.GONE
            // Only type 2 replaces the lock image; other types keep whatever image the view
            // already holds.
            if (albumType == 2) {
                viewHolder.imgAlbumPicLock.setImageResource(R.drawable.shantu_zhanwei)
            }
            // Blocked pictures are routed to the callback with the holder's current adapter
            // position rather than opening the viewer.
            setNoClickListener(viewHolder.itemView) {
                if (item.isBlock) {
                    itemClick?.invoke(viewHolder.adapterPosition,item)
                } else {
                    // The URL list is built in order from the list given to the constructor, so
                    // the viewer receives every picture, not just the tapped one.
                    val picList = arrayListOf<String>()
                    list.forEach {
                        picList.add(it.photoUrl)
                    }
                    val intent = Intent(viewHolder.itemView.context, PhotoLookActivity::class.java)
                    // Required because the activity is started from the application context, which
                    // has no task of its own to join.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("image_data", item.photoUrl)
                    intent.putExtra("id", item.id)
                    intent.putExtra("isMine", isMine)
                    intent.putExtra("albumType", albumType)
                    intent.putStringArrayListExtra("picList", picList)
                    TUIKit.getAppContext().startActivity(intent)
                }

            }
        }
    }


    override fun createItem(view: View): ItemViewHolder = ItemViewHolder(view)

    override fun getEmptyView(): Int = R.layout.empty_album_pic

    override fun bindEmptyView(viewHolder: RecyclerView.ViewHolder) {
        // Album types other than 1 to 3 leave the placeholder image from the layout unchanged, but
        // the tap handler is still attached.
        if (viewHolder is BaseAdapter.EmptyViewHolder) {
            val view = viewHolder.itemView
            val imgAlbumEmpty = view.findViewById<ImageView>(R.id.img_album_empty)
            when (albumType) {
                1 -> imgAlbumEmpty.setImageResource(R.drawable.img_album_normal)
                2 -> imgAlbumEmpty.setImageResource(R.drawable.img_album_shan)
                3 -> imgAlbumEmpty.setImageResource(R.drawable.img_album_si)
            }
            setNoClickListener(imgAlbumEmpty) {
                emptyViewClick.invoke()
            }
        }
    }

    /**
     * The empty placeholder is tied to isMine, so emptyViewClick can only fire when isMine is
     * true.
     */
    override fun isOpenEmptyView(): Boolean = isMine

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgAlbumPic: ImageView = itemView.findViewById(R.id.img_album_pic)
        val imgAlbumPicLock: ImageView = itemView.findViewById(R.id.img_album_pic_lock)

    }
}
