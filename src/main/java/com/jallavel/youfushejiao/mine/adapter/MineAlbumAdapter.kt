/*
 * Renders each album as its name above a nested three-column grid of its pictures. Every bind
 * builds a new MineAlbumPicAdapter for that grid. A picture tap branches on album type. Type 2
 * opens a red-packet dialog and passes the confirm on to splashPicClick. Other types ask the
 * album's question and unblock all of its pictures on a right answer. Uploads from the icon or the
 * empty grid go through uploadPicPhoto to the constructor's uploadPic, which receives the row
 * position, the album and a value string.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.http.model.AlbumDto
import com.jallavel.youfushejiao.mine.http.model.AlbumPicInfo
import com.jallavel.youfushejiao.mine.ui.dialog.AlbumAnswerDialog
import com.jallavel.youfushejiao.mine.ui.dialog.SplashPicHintDialog
import com.jallavel.youfushejiao.mine.ui.dialog.SplashPicLookRedPackDialog

class MineAlbumAdapter(
    list: List<AlbumDto>,
    private var isMine: Boolean,
    private var uploadPic: (Int, AlbumDto, String) -> Unit
) :
    BaseAdapter<AlbumDto>(list, R.layout.item_my_album) {

    private var itemDecoration : GirdItemDecoration? = null


    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: AlbumDto) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.tvAlbumName.text = item.albumName
            // The upload icon shows only when isMine is true and the album already holds at least
            // one picture. INVISIBLE still keeps the icon's space in the layout.
            viewHolder.imgTakePic.visibility =
                if (isMine && item.picList.size > 0) View.VISIBLE else View.INVISIBLE
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            viewHolder.rvAlbumPic.isNestedScrollingEnabled = false
            viewHolder.rvAlbumPic.layoutManager = GridLayoutManager(viewHolder.itemView.context, 3)
            val adapter = MineAlbumPicAdapter(
                item.picList, item.albumType, isMine, item.id,
                emptyViewClick = {
                    uploadPicPhoto(viewHolder.itemView.context, viewHolder.adapterPosition, item)
                }
            )
            setNoClickListener(viewHolder.imgTakePic) {
                uploadPicPhoto(viewHolder.itemView.context, viewHolder.adapterPosition, item)
            }
            adapter.setItemClick { i, albumPicInfo ->
                if (item.albumType == 2) {
                    SplashPicLookRedPackDialog(
                        viewHolder.itemView.context,
                        albumPicInfo.money,
                        sure = {
                            splashPicClick?.invoke(viewHolder.adapterPosition, i, albumPicInfo)
                        }
                    ).showDialogCentre()
                } else {
                    // A null or empty question shows a message instead of opening the answer
                    // dialog.
                    if (item.question.isNullOrEmpty()) {
                        "问题为空,请先设置问题".showMsg()
                    } else {
                        AlbumAnswerDialog(
                            viewHolder.itemView.context,
                            item.question,
                            item.answer,
                            answerTrue = {
                                adapter.items.forEach {
                                    it.isBlock = false
                                }
                                adapter.notifyDataSetChanged()
                            }).showDialogCentre()
                    }
                }

            }
            viewHolder.rvAlbumPic.adapter = adapter
        }
    }

    override fun createItem(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    /**
     * The confirm lambda reads this field when it runs, so a handler set after binding still takes
     * effect.
     */
    private var splashPicClick: ((Int, Int, AlbumPicInfo) -> Unit)? = null

    fun setSplashPicClick(itemClick: (Int, Int, AlbumPicInfo) -> Unit) {
        splashPicClick = itemClick
    }

    private fun uploadPicPhoto(context: Context, adapterPosition: Int, item: AlbumDto) {
        // For type 2, the value the hint dialog returns is passed on as a string. Every other type
        // passes "0" at once, with no dialog.
        if (item.albumType == 2) {
            val hintDialog = SplashPicHintDialog(context) {
                uploadPic(adapterPosition, item, it.toString())
            }
            hintDialog.showDialogCentre()
        } else {
            uploadPic(adapterPosition, item, "0")
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAlbumName = view.findViewById<TextView>(R.id.tv_album_name)
        val rvAlbumPic = view.findViewById<RecyclerView>(R.id.rv_album_pic)
        val imgTakePic = view.findViewById<ImageView>(R.id.img_take_pic)
    }
}
