/*
 * Backs a photo grid used when composing a post, where the string "1" marks the add tile.
 * filtrationList normalizes the path list, and getView shows the add icon for the marker and a
 * delete button for each path. Deleting a path removes the file from disk and the entry from the
 * list, then runs filtrationList again and refreshes the grid. photos gives the paths without
 * markers.
 */
package com.jallavel.youfushejiao.find.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ToastUtils
import com.jallavel.youfushejiao.find.R

import java.io.File
import java.util.LinkedList

class PublishFriendCircleAdapter(var context: Context, var paths: LinkedList<String>) :
    BaseAdapter() {

    /**
     * filtrationList edits and returns its argument, so this ends up as the same LinkedList the
     * caller passed in.
     */
    var list: LinkedList<String>? = null

    init {
        list = LinkedList()
        list = filtrationList(paths)
    }

    fun getList_2(): List<String>? {
        return list
    }

    /**
     * Rebuilt on each read by skipping every "1" marker, so it holds only real paths.
     */
    val photos: List<String> get() = arrayListOf<String>().apply {
        for (i in 0 until list!!.size) {
            if ("1" != list!![i]) {
                add(list!![i])
            }
        }
    }

    /**
     * Example: for ["a.jpg","b.jpg","1"], the marker is removed, and since 2 photos is under nine
     * it is appended again. The result is ["a.jpg","b.jpg","1"], while nine photos get no marker.
     */
    private fun filtrationList(paths: LinkedList<String>?): LinkedList<String>? {
        var paths = paths
        if (paths == null || paths.size == 0) {
            paths!!.add("1")
            return paths
        }
        // LinkedList.remove drops only the first "1" found.
        paths.remove("1")
        var isVideo = false
        // A path counts as video if its text contains mp4, avi or 3gp anywhere, not only at the
        // end.
        for (i in paths.indices) {
            if (paths[i].contains("mp4") || paths[i].contains("avi") || paths[i].contains(
                    "3gp"
                )
            ) {
                isVideo = true
            }
        }
        // When there is a video, no add tile is offered unless the list is empty. For example,
        // ["clip.mp4"] stays a single entry.
        if (isVideo) {
            if (paths.size == 0) {
                paths.add("1")
            }
        } else {
            if (paths.size < 9) {
                paths.add("1")
            }
            if (paths.size > 9) {
                // Entries from index 9 on are removed, leaving 9; e.g. 12 paths become 9.
                ToastUtils.showShortToast("照片数量不能大于9张")

                // remove from the end so the remaining indices stay valid
                for (i in paths.size - 1 downTo 9) {
                    paths.removeAt(i)
                }
            }
        }
        return paths
    }

    override fun getCount(): Int {
        if (list != null) {
            return list!!.size
        } else {
            return 0
        }
    }

    override fun getItem(position: Int): String = list!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.item_gv_servicephoto, parent, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val url = list!![position]

        // The marker row loads the add icon and hides delete, so the add tile itself cannot be
        // removed.
        if (url != "1") {
            GlideUtils.loadLocalPath(context, url, holder.image)
            holder.imgDelete.visibility = View.VISIBLE
        } else {
            GlideUtils.loadImageDrawable(context, R.drawable.icon_servicephoto_add, holder.image)
            holder.imgDelete.visibility = View.GONE
        }

        // position is the one captured when this view was bound. After a removal, filtrationList
        // may bring back the add tile: deleting one of nine photos leaves eight plus the marker.
        holder.imgDelete.setOnClickListener {
            val file = File(list!![position])
            if (file.exists()) {
                file.delete()
            }
            list!!.removeAt(position)
            list = filtrationList(list)
            notifyDataSetChanged()
        }

        return convertView!!
    }

    inner class ViewHolder(itemView: View) {
        var image: ImageView = itemView.findViewById(R.id.iv_itempublis_showimage)
        var imgDelete: ImageView = itemView.findViewById(R.id.iv_itempubliss_imagedelete)

    }

}
