/*
 * Supplies a ViewPager with three full-size banner images, one per page, each in a new ImageView
 * that fills the page.
 */
package com.jallavel.youfushejiao.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.jallavel.youfushejiao.R

/**
 * The login splash banner: three pages, one for each indicator dot of LoginSplashActivity.
 */
class LoginBanderAdapter(private val context: Context) : PagerAdapter() {
    private val pages = intArrayOf(
        R.drawable.img_login_bander_1,
        R.drawable.img_login_bander_2,
        R.drawable.img_login_bander_3
    )

    override fun getCount(): Int = pages.size

    /**
     * instantiateItem returns the ImageView itself as the page key, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_XY
        img.setImageResource(pages[position])
        // The view must be added to the container here; the pager does not add it.
        container.addView(img)
        return img
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view added in instantiateItem, so removing it drops the page.
        container.removeView(`object` as View)
    }
}
