/*
 * A ViewPager adapter over five fixed full-size images, all built when the adapter is created.
 * Pages are never created per position: instantiateItem attaches the stored view and destroyItem
 * detaches the same object. isViewFromObject compares by identity because the page object is the
 * view.
 */
package com.jallavel.common.dialog.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.jallavel.common.R

class OpenJzssPrivilegeAdapter(var context: Context):PagerAdapter() {

    private val listBander = mutableListOf<View>()

    init {
        listBander.add(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY;setImageResource(R.drawable.img_vp_jzss_1) })
        listBander.add(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY;setImageResource(R.drawable.img_vp_jzss_2) })
        listBander.add(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY;setImageResource(R.drawable.img_vp_jzss_3) })
        listBander.add(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY;setImageResource(R.drawable.img_vp_jzss_4) })
        listBander.add(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY;setImageResource(R.drawable.img_vp_jzss_5) })
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The position must be 0..4. Each view can have only one parent, so destroyItem has to
        // remove it before it is added again.
        val view = listBander[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = listBander.size

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /**
     * 判断视图与对象是否为同一页面
     *
     * @param view 视图
     * @param obj  obj
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
