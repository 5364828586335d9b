/*
 * Shows a list of FriendBean entries in a RecyclerView, with each row showing a friend's name and
 * a circular avatar loaded by Glide. onCreateViewHolder inflates item_friendlist_i and wraps it in
 * an ItemViewHolder that looks up its two views once. bindItem then fills those views from one
 * FriendBean. The same layout id is also passed to BaseAdapter, and createItem wraps an already
 * inflated view the same way.
 */
package com.jallavel.youfushejiao.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jallavel.common.base.adapter.BaseAdapter
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.bean.FriendBean

import de.hdodenhof.circleimageview.CircleImageView

class FriendListAdapter(context:Context, lsit:List<FriendBean>) : BaseAdapter<FriendBean>(lsit, R.layout.item_friendlist_i)  {
 var context : Context=context;
 var  lsit: List<FriendBean> =lsit;
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: FriendBean) {
        // bindItem receives the base holder type, so this smart cast is needed to reach the name
        // and avatar views; a holder of any other type is left unchanged.
        if(viewHolder is ItemViewHolder){
            viewHolder.tv_name.setText(item.name);
            // The request is tied to the adapter's stored context. It caches images on disk under
            // DiskCacheStrategy.ALL and turns off Glide's transition so the bitmap is set directly
            // on the CircleImageView.
            Glide.with(context)
                .load(item.headimage)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(viewHolder.imghead)
           }
    }

    override fun createItem(view: View): ItemViewHolder {
       return ItemViewHolder(view);
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      /**
       * Both views are looked up once per holder, so binding a recycled row does no further view
       * searches.
       */
      var  tv_name = view.findViewById<TextView>(R.id.tv_friendlist_name);
      var  imghead = view.findViewById<CircleImageView>(R.id.img_friendlist_user_pic);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_friendlist_i, parent, false)
        val itemViewHolder = ItemViewHolder(itemView)
        return itemViewHolder
    }
}
