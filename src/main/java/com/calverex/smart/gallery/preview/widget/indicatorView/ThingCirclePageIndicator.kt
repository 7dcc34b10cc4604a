/*
 * Draws a centred row of dots, one for each page of the attached ViewPager, and listens to that
 * pager so the selected page's dot uses the white paint. setViewPager moves the listener from the
 * old pager to the new one and reads the pager's current page. onPageSelected stores the new page
 * and redraws.
 */
package com.calverex.smart.gallery.preview.widget.indicatorView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A row of dots, one a page of its pager; the current page's dot is filled white. */
class ThingCirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var currentPage = 0
    /**
     * The radius is three density-independent pixels, and dot centres are spaced four radii apart.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setViewPager(pager: ViewPager?) {
        // Unregistering from the previous pager first stops a replaced pager from still moving
        // this indicator.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        currentPage = pager?.currentItem ?: 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        val step = radius * 4
        // The first centre is placed so the row is centred: with width 100px, step 24px and 3
        // pages, x starts at (100 - 48) / 2 = 26. With no pager or adapter, count is 0 and nothing
        // is drawn.
        var x = (width - step * (count - 1)) / 2f
        for (page in 0 until count) {
            canvas.drawCircle(x, height / 2f, radius, if (page == currentPage) currentPaint else pagePaint)
            x += step
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
