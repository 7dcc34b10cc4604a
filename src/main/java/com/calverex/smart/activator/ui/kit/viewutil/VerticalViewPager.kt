/*
 * Makes the horizontal ViewPager page vertically. Each touch event has its x and y swapped before
 * the base class handles it, and is swapped back afterwards. The page transformer cancels the base
 * horizontal slide and moves pages along y instead. Reflection swaps in a scroller with a fixed
 * duration, and reflection also checks whether the base onMeasure set a size.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

import java.lang.reflect.Field
import java.util.Objects

/**
 * Description: Vertical sliding ViewPager
 */
class VerticalViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CustomViewPager(context, attrs) {
    init {
        setPageTransformer(true, VerticalPageTransformer())
        // Set the speed of the slide animation
        setViewPagerScroller()
        // Disable the over-scroll edge effect
        overScrollMode = OVER_SCROLL_NEVER
    }

    public override fun canScrollHorizontally(direction: Int): Boolean {
        // Horizontal scrolling is disabled; paging happens vertically
        return false
    }

    /**
     * Paging is still horizontal inside the base class, so the vertical ability is read from the
     * base horizontal check.
     */
    public override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollHorizontally(direction)
    }

    /**
     * The ViewPager that comes with the system is horizontally sliding by default, and now it needs to be processed for vertical sliding.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var result: Boolean
        // flipXY changes the event in place, and the second call swaps it back. On a 1080x1920
        // view, (100, 480) becomes (270, about 177.8), and flipping again restores (100, 480).
        result = super.onInterceptTouchEvent(flipXY(ev))
        flipXY(ev)
        return result
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If the base class left the dimension-set bit clear, the spec sizes are used as the
        // measured size.
        if (!hasInvokeSetMeasureDimension()) {
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result: Boolean = super.onTouchEvent(flipXY(ev))
        flipXY(ev)
        return result
    }

    /**
     * Swaps the x and y coordinates of the event, scaled to the view's size.
     */
    private fun flipXY(ev: MotionEvent): MotionEvent {
        val height = height.toFloat()
        val width = width.toFloat()
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    /**
     * Reads View's private flags by reflection. If the lookup fails it returns true, so onMeasure
     * keeps whatever the base class measured.
     */
    private fun hasInvokeSetMeasureDimension(): Boolean {
        var aField: Field
        try {
            aField = View::class.java.getDeclaredField("mPrivateFlags")
            aField.isAccessible = true
            val flags = aField.get(this) as Int
            return flags and DIMENSION_SET == DIMENSION_SET
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    private fun setViewPagerScroller() {
        // getDeclaredField throws NoSuchFieldException if ViewPager has no mScroller field, and
        // that exception would surface from the constructor.
        val scrollerF = ViewPager::class.java.getDeclaredField("mScroller")
        scrollerF.isAccessible = true
        val speedScroller = FixedSpeedScroller(Objects.requireNonNull(context))
        scrollerF[this] = speedScroller
    }

    class FixedSpeedScroller : Scroller {
        /**
         * Every scroll takes this many milliseconds, because both startScroll overloads ignore any
         * duration they are passed.
         */
        private val mDuration = 2000

        constructor(context: Context) : super(context)
        override fun startScroll(
            startX: Int, startY: Int, dx: Int, dy: Int, duration: Int
        ) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }

    class VerticalPageTransformer : ViewPager.PageTransformer {
        /**
         * Position 0 is the current page and ±1 are its neighbours. For position 0.5 on a
         * 1080x1920 page, translationX -540 cancels the base slide and translationY 960 moves the
         * page down. Pages beyond ±1 are hidden with alpha 0.
         */
        override fun transformPage(view: View, position: Float) {
            val width = view.width
            val height = view.height
            if (position < -1) {
                view.alpha = 0f
            } else if (position <= 1) {
                view.alpha = 1f
                view.translationX = width * -position.toFloat()
                view.translationY = height * position.toFloat()
            } else {
                view.alpha = 0f
            }
        }
    }

    companion object {
        /**
         * Bit mask tested against View's private flags in hasInvokeSetMeasureDimension.
         */
        const val DIMENSION_SET = 0x00000800
    }
}
