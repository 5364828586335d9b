/*
 * Every item gets half of each spacing on all four sides, so neighbours add up to the gap: hSpace
 * 20 gives 10 + 10, while an odd 15 gives 7 + 7 = 14.
 */
package com.jallavel.common.base.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距: hSpace (px) between columns, vSpace (px) between rows.
 */
class GirdItemDecoration(private val hSpace: Int, private val vSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(hSpace / 2, vSpace / 2, hSpace / 2, vSpace / 2)
    }
}
