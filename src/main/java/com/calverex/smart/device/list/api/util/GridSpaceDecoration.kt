/*
 * Sets per-item spacing for a grid RecyclerView. The first row (or the first column when scrolling
 * horizontally) gets a leading gap, and every item gets a trailing gap. Cross-axis gaps are split
 * by span index so that the outer edges match the inner gutters.
 */
package com.calverex.smart.device.list.api.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration : RecyclerView.ItemDecoration {
    private var homeTop = 0f
    private var topMargin = false
    private var topBottom = 0f
    private var leftRight = 0f


    /**
     * homeTop is the first-row top gap used when topMargin is false; when topMargin is true, the
     * first row uses top instead.
     */
    constructor(homeTop: Float, top: Float, left: Float, topMargin: Boolean) {
        this.homeTop = homeTop
        this.topBottom = top
        this.leftRight = left
        this.topMargin = topMargin
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Throws if the RecyclerView has no GridLayoutManager.
        val gridLayoutManager = parent.getLayoutManager() as GridLayoutManager?
        val lp = view.getLayoutParams() as GridLayoutManager.LayoutParams
        val position = parent.getChildAdapterPosition(view)
        // item column
        val spanCount = gridLayoutManager!!.spanCount
        val column =
            gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        val orientation = gridLayoutManager.orientation
        val spanSizeLookup = gridLayoutManager.spanSizeLookup
        if (orientation == GridLayoutManager.VERTICAL) { //垂直滚动的设置
            if (spanSizeLookup.getSpanGroupIndex(
                    position,
                    spanCount
                ) == 0 && topMargin
            ) {
                outRect.top = topBottom.toInt()
            }
            if (gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
                    position,
                    spanCount
                ) == 0 && !topMargin
            ) {
                outRect.top = homeTop.toInt()
            }
            outRect.bottom = topBottom.toInt() //底部始终是间距
            // An item that fills all spans gets the full gap on both sides.
            if (lp.spanSize == spanCount) {
                outRect.left = leftRight.toInt()
                outRect.right = leftRight.toInt()
            } else {
                // The left gap shrinks and the right gap grows with the column, so each pair of
                // neighbours sums to leftRight and both outer edges get leftRight. For example,
                // with spanCount 2 and leftRight 10, column 0 gets 10 left and 5 right, and column
                // 1 gets 5 left and 10 right.
                outRect.left = ((spanCount - column) / spanCount.toFloat() * leftRight).toInt()
                outRect.right = (leftRight * (spanCount + 1) / spanCount.toFloat() - outRect.left).toInt()
            }
        } else { //水平滚动的设置
            //当时第一列的时候，加左边距
            if (spanSizeLookup.getSpanGroupIndex(
                    position,
                    spanCount
                ) == 0
            ) {
                // In horizontal mode only the first span group gets a left gap, while every item
                // gets leftRight on its right.
                outRect.left = leftRight.toInt()
            }
            outRect.right = leftRight.toInt()
            if (lp.spanSize == spanCount) {
                outRect.top = topBottom.toInt()
                outRect.bottom = topBottom.toInt()
            } else {
                // Uses the same split as the vertical case, applied to top and bottom by the
                // item's span index.
                outRect.top = ((spanCount - column) / spanCount.toFloat() * topBottom).toInt()
                outRect.bottom = (topBottom * (spanCount + 1) / spanCount.toFloat() - outRect.top).toInt()
            }
        }
    }
}
