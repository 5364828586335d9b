/*
 * Pages through full-size pictures read from intent extras, with the toolbar showing position over
 * count. For the owner it also shows a delete action bound to the one picture the screen was
 * opened on. The lazy fields resolve the picture list and the start index from the intent on first
 * use. initToolBar and initViews both read those fields, and the page listener keeps the title and
 * the delete action in step with the current page.
 */
package com.jallavel.youfushejiao.mine.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.youfushejiao.mine.R
import kotlinx.android.synthetic.main.activity_photo_look.*

/**
 * Shows a picture full size: "image_data" alone, or paged through "picList" from it. In another
 * user's paid (2) or question-locked (3) album only the opened picture shows, since the list holds
 * the locked ones too. The owner may delete the opened picture ("id").
 */
class PhotoLookActivity : BaseViewModelActivity<MineAlbumModule>() {

    private val imageData by lazy { intent.getStringExtra("image_data") ?: "" }
    private val photoId by lazy { intent.getStringExtra("id") }
    private val isMine by lazy { intent.getBooleanExtra("isMine", false) }
    private val pics: List<String> by lazy {
        val albumType = intent.getIntExtra("albumType", 0)
        val list = intent.getStringArrayListExtra("picList")
        // Example: another user's type-2 album with five pictures becomes a one-item list, so the
        // title reads 1/1 and there is nothing to page to.
        if (list.isNullOrEmpty() || (!isMine && (albumType == 2 || albumType == 3))) listOf(imageData) else list
    }
    // indexOf gives -1 when imageData is absent from picList; clamping it to 0 opens the pager on
    // the first page.
    private val start by lazy { pics.indexOf(imageData).coerceAtLeast(0) }

    override fun getLayoutID(): Int = R.layout.activity_photo_look

    override fun isOpenToolbar(): Boolean = true

    override fun initToolBar() {
        setToolBarTitle("${start + 1}/${pics.size}")
        if (isMine && !photoId.isNullOrEmpty()) {
            setRightNaTitle("删除") {
                mViewModel.deletePic(photoId!!, this)
            }
        }
    }

    override fun initViews() {
        vp_photo_look.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pics.size
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val img = ImageView(container.context)
                GlideUtils.loadUrl(container.context, pics[position], img)
                container.addView(img)
                return img
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // This is set before the listener is added, so the opening position never goes through
        // onPageSelected; the title for it is the one initToolBar sets.
        vp_photo_look.currentItem = start
        vp_photo_look.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setToolBarTitle("${position + 1}/${pics.size}")
                // the delete names the opened picture only
                findViewById<View>(R.id.tv_toolbar_right).visibility =
                    if (isMine && !photoId.isNullOrEmpty() && position == start) View.VISIBLE else View.GONE
            }
        })
    }

    override fun initData() {
    }
}
