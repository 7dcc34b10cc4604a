package com.calverex.smart.gallery.preview.widget.draweeview

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * The zoom of a view: pinch to scale between 1 and maxScaleFactor about the fingers, drag to pan
 * while zoomed, and animated zooms to a point. The content never leaves the view's bounds.
 */
open class AbstractAnimatedZoomableController(private val view: View) {
    var maxScaleFactor = 2.0f

    /** The content's scale and its top-left corner in view coordinates. */
    var scaleFactor = 1f
        private set
    private var translateX = 0f
    private var translateY = 0f
    private var animator: ValueAnimator? = null

    val transform: Matrix
        get() = Matrix().apply {
            setScale(scaleFactor, scaleFactor)
            postTranslate(translateX, translateY)
        }

    private val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setScale(scaleFactor * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val panDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaleFactor <= 1f) {
                return false
            }
            translateX -= distanceX
            translateY -= distanceY
            limit()
            return true
        }
    })

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            animator?.cancel()
        }
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            panDetector.onTouchEvent(event)
        }
        return true
    }

    /** True while zoomed and the content can still move left and right. */
    fun canPanHorizontally(): Boolean =
        scaleFactor > 1f && translateX < 0f && translateX > view.width - view.width * scaleFactor

    /** Zooms so that the view point (x, y) stays where it is, over durationMs (0 at once). */
    fun zoomToPoint(scale: Float, x: Float, y: Float, durationMs: Long) {
        animator?.cancel()
        if (durationMs <= 0) {
            setScale(scale, x, y)
            return
        }
        val from = scaleFactor
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener { setScale(from + (scale - from) * it.animatedFraction, x, y) }
            start()
        }
    }

    fun reset() {
        animator?.cancel()
        scaleFactor = 1f
        translateX = 0f
        translateY = 0f
        view.invalidate()
    }

    private fun setScale(scale: Float, focusX: Float, focusY: Float) {
        val newScale = scale.coerceIn(1f, maxScaleFactor.coerceAtLeast(1f))
        val factor = newScale / scaleFactor
        translateX = focusX - (focusX - translateX) * factor
        translateY = focusY - (focusY - translateY) * factor
        scaleFactor = newScale
        limit()
    }

    private fun limit() {
        translateX = translateX.coerceIn(view.width - view.width * scaleFactor, 0f)
        translateY = translateY.coerceIn(view.height - view.height * scaleFactor, 0f)
        view.invalidate()
    }
}
