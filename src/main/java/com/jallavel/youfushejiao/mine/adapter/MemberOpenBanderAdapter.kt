/*
 * Supplies a ViewPager with a fixed set of banner drawables, building one ImageView per page when
 * the pager asks for a position and removing it when the pager drops that page. The view itself is
 * returned as the page key, which is why isViewFromObject can compare by identity.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.jallavel.youfushejiao.mine.R

/**
 * The membership banner: four pages, one for each indicator dot of MineMemberOpenActivity.
 */
class MemberOpenBanderAdapter(private val context: Context) : PagerAdapter() {
    private val pages = intArrayOf(
        R.drawable.img_member_bander_1,
        R.drawable.img_member_bander_2,
        R.drawable.img_member_bander_3,
        R.drawable.img_member_bander_4
    )

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val img = ImageView(context)
        // FIT_XY stretches each drawable to fill the page, ignoring its aspect ratio.
        img.scaleType = ImageView.ScaleType.FIT_XY
        img.setImageResource(pages[position])
        container.addView(img)
        return img
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
