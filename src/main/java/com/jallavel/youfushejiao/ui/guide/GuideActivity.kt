/*
 * Runs a paged introduction in a ViewPager backed by GuideAdapter. As the user swipes, exactly one
 * of four indicator dots is highlighted, and the start button appears only on the fourth page.
 * Tapping the start button opens LoginActivity and closes this screen. The overrides give
 * BaseActivity the bar styling, the layout and the view wiring.
 */
package com.jallavel.youfushejiao.ui.guide

import android.content.Intent
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.adapter.GuideAdapter
import com.jallavel.youfushejiao.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity<GuideViewModel>() {


    // Created lazily on first access in initViews, using the context that BaseActivity provides.
    private val guideAdapter: GuideAdapter by lazy { GuideAdapter(getContext()) }

    override fun setStartsBar() {
        // Makes the status and navigation bars transparent, with dark status text and dark
        // navigation icons, so they stay readable over a light guide background.
        ImmersionBar.with(this).apply {
            transparentBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            // init() applies the options set above, so it has to be the last call in this block.
            init()
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_guide

    override fun initData() {

    }

    override fun initViews() {
        // The adapter decides how many pages exist; onPageSelected below only handles positions 0
        // to 3.
        viewpager_guide.adapter = guideAdapter
        viewpager_guide.addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For positions 0 to 3, one dot is set to img_circle_fen and the other three to gray.
            // For example, selecting position 2 highlights indicator 3 and hides the button. Any
            // other position leaves the dots and the button unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        img_guide_bander_indicator_1.setImageResource(R.drawable.img_circle_fen)
                        img_guide_bander_indicator_2.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_3.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_4.setImageResource(R.drawable.img_circle_gray)
                        // INVISIBLE rather than GONE keeps the button's layout space, so nearby
                        // views do not shift while paging.
                        btn_guide_start_use!!.visibility = View.INVISIBLE
                    }
                    1 -> {
                        img_guide_bander_indicator_1.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_2.setImageResource(R.drawable.img_circle_fen)
                        img_guide_bander_indicator_3.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_4.setImageResource(R.drawable.img_circle_gray)
                        btn_guide_start_use!!.visibility = View.INVISIBLE
                    }
                    2 -> {
                        img_guide_bander_indicator_1.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_2.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_3.setImageResource(R.drawable.img_circle_fen)
                        img_guide_bander_indicator_4.setImageResource(R.drawable.img_circle_gray)
                        btn_guide_start_use!!.visibility = View.INVISIBLE
                    }
                    3 -> {
                        img_guide_bander_indicator_1.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_2.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_3.setImageResource(R.drawable.img_circle_gray)
                        img_guide_bander_indicator_4.setImageResource(R.drawable.img_circle_fen)

                        // Only the last handled page shows the button; swiping back to an earlier
                        // page hides it again.
                        btn_guide_start_use!!.visibility = View.VISIBLE
                    }
                }
            }
        })
        setNoClickListener(btn_guide_start_use) {
            // Only btn_guide_start_use is registered, so this branch is the only one that can
            // match.
            when (it.id) {
                R.id.btn_guide_start_use -> {
                    startActivity(Intent(this, LoginActivity::class.java))
                    // Finishing removes the guide from the back stack, so Back from the login
                    // screen does not return here.
                    finish()
                }

            }
        }
    }


}
