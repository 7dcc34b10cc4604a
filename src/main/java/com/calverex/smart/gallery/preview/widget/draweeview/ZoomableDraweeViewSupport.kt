package com.calverex.smart.gallery.preview.widget.draweeview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A drawee view that zooms and pans its image (its zoomableController) and reports taps to its
 * tap listener. While zoomed it keeps its parent (a pager) from taking the gesture, unless
 * touch interception is allowed and the image is at a horizontal edge.
 */
class ZoomableDraweeViewSupport @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    val zoomableController: AbstractAnimatedZoomableController = AbstractAnimatedZoomableController(this)
    private var allowTouchInterceptionWhileZoomed = false
    private val tapDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    fun setAllowTouchInterceptionWhileZoomed(allow: Boolean) {
        allowTouchInterceptionWhileZoomed = allow
    }

    fun setIsLongpressEnabled(enabled: Boolean) {
        tapDetector.setIsLongpressEnabled(enabled)
    }

    fun setTapListener(listener: GestureDetector.SimpleOnGestureListener) {
        tapDetector.setOnDoubleTapListener(listener)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        zoomableController.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        val zoomed = zoomableController.scaleFactor > 1f
        parent?.requestDisallowInterceptTouchEvent(
            zoomed && (!allowTouchInterceptionWhileZoomed || zoomableController.canPanHorizontally())
        )
        super.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(zoomableController.transform)
        super.onDraw(canvas)
        canvas.restore()
    }
}
