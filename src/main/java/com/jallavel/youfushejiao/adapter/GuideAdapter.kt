/*
 * Builds four guide pages up front from one shared item layout, each page with its own background
 * and content image, and serves them to a ViewPager. instantiateItem adds the prebuilt view for a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * pages to keys by identity, and destroyItem only detaches the view. The views stay in listBander,
 * so each page is reused rather than inflated again.
 */
package com.jallavel.youfushejiao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.jallavel.youfushejiao.R

class GuideAdapter(var context: Context) : PagerAdapter() {
    /**
     * Holds one view per page in page order, so a list index equals a pager position and getCount
     * is 4.
     */
    private var listBander: MutableList<View> = ArrayList()

    init {
        // The loop value picks the drawable pair: value 1 becomes list index 0, so page index n
        // shows the img_guide_(n+1) images.
        for (position in 1..4) {
            when (position) {
                1 -> {
                    listBander.add(
                        LayoutInflater.from(context).inflate(R.layout.item_guide_bander, null, false).apply {
                            findViewById<ImageView>(R.id.iv_item_guide_bg).setImageResource(R.drawable.img_guide_1_bg)
                            findViewById<ImageView>(R.id.iv_item_guide_content).setImageResource(R.drawable.img_guide_1_content)
                        }
                    )
                }
                2 -> {
                    listBander.add(
                        LayoutInflater.from(context).inflate(R.layout.item_guide_bander, null, false).apply {
                            findViewById<ImageView>(R.id.iv_item_guide_bg).setImageResource(R.drawable.img_guide_2_bg)
                            findViewById<ImageView>(R.id.iv_item_guide_content).setImageResource(R.drawable.img_guide_2_content)
                        }
                    )
                }
                3 -> {
                    listBander.add(
                        LayoutInflater.from(context).inflate(R.layout.item_guide_bander, null, false).apply {
                            findViewById<ImageView>(R.id.iv_item_guide_bg).setImageResource(R.drawable.img_guide_3_bg)
                            findViewById<ImageView>(R.id.iv_item_guide_content).setImageResource(R.drawable.img_guide_3_content)
                        }
                    )
                }
                4 -> {
                    listBander.add(
                        LayoutInflater.from(context).inflate(R.layout.item_guide_bander, null, false).apply {
                            findViewById<ImageView>(R.id.iv_item_guide_bg).setImageResource(R.drawable.img_guide_4_bg)
                            findViewById<ImageView>(R.id.iv_item_guide_content).setImageResource(R.drawable.img_guide_4_content)
                        }
                    )
                }
            }
        }
    }

    override fun getCount(): Int {
        return listBander.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = listBander[position]
        // A View cannot have two parents, so this step depends on destroyItem having removed this
        // view before the same position is created again.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
        // destroys each page and creates it again.
        return PagerAdapter.POSITION_NONE
    }
}
