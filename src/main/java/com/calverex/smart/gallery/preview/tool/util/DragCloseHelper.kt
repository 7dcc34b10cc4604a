/*
 * Callers set the views, the listener and the limits, then pass each touch event to handleEvent,
 * which returns true while it owns a drag. A down records the start point. A one-finger move more
 * than the touch slop downward starts the drag, and each later move goes through drag to move,
 * shrink and fade the views. A second finger, a cancel or a short release restores the views
 * through cancel.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Drag down to close: a one-finger downward drag moves and shrinks the child view (down to
 * minScale) and fades the parent's background; let go past maxExitY and the listener is told to
 * close, else the views spring back.
 */
class DragCloseHelper(context: Context) {

    interface OnDragCloseListener {
        fun onDragStart()

        /** True keeps the helper out of the gesture. */
        fun intercept(): Boolean

        fun onDragging(percent: Float)

        fun onDragClose(isSharedElements: Boolean)

        fun onDragCancel()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var shareElementMode = false
    /**
     * Scale reached at full drag; 0.4 means 40 percent of the size.
     */
    private var minScale = 0.4f
    /**
     * Pixels of downward drag that give the full effect and that a release must pass to close.
     */
    private var maxExitY = 500
    private var parentView: View? = null
    private var childView: View? = null
    private var listener: OnDragCloseListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setShareElementMode(shareElementMode: Boolean) {
        this.shareElementMode = shareElementMode
    }

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    fun setMaxExitY(maxExitY: Int) {
        this.maxExitY = maxExitY
    }

    fun setDragCloseViews(parentView: View?, childView: View?) {
        this.parentView = parentView
        this.childView = childView
    }

    fun setDragCloseListener(listener: OnDragCloseListener) {
        this.listener = listener
    }

    /** True while the gesture is a drag of this helper's, so the event goes no further. */
    fun handleEvent(event: MotionEvent?): Boolean {
        // With no child view or an intercepting listener, every event passes through, including
        // the release of a drag already begun.
        if (event == null || childView == null || listener?.intercept() == true) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            // A second finger ends a drag and restores the views; before a drag starts it does
            // nothing here.
            MotionEvent.ACTION_POINTER_DOWN -> if (dragging) {
                cancel()
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                // Only downward movement starts a drag, but once started the sideways offset is
                // followed too.
                if (!dragging && event.pointerCount == 1 && dy > touchSlop) {
                    dragging = true
                    listener?.onDragStart()
                }
                if (dragging) {
                    drag(event.rawX - downX, dy)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // ACTION_CANCEL never closes, even past maxExitY. Example with maxExitY 500: a
                // release 600 px down closes, and one 400 px down springs back.
                if (event.actionMasked == MotionEvent.ACTION_UP && event.rawY - downY > maxExitY) {
                    listener?.onDragClose(shareElementMode)
                } else {
                    cancel()
                }
                return true
            }
        }
        return false
    }

    private fun drag(dx: Float, dy: Float) {
        // Example with maxExitY 500 and minScale 0.4: dy 250 gives percent 0.5 and scale 0.7; dy
        // 800 is capped at 1 and scale 0.4; an upward dy gives 0.
        val percent = (dy.coerceAtLeast(0f) / maxExitY).coerceAtMost(1f)
        val scale = 1 - (1 - minScale) * percent
        childView?.apply {
            translationX = dx
            translationY = dy
            scaleX = scale
            scaleY = scale
        }
        // 255 is fully opaque, so the background is fully clear at full drag; a parent without a
        // background is not faded.
        parentView?.background?.alpha = (255 * (1 - percent)).toInt()
        listener?.onDragging(percent)
    }

    private fun cancel() {
        dragging = false
        childView?.apply {
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
        parentView?.background?.alpha = 255
        // Reported for a second finger, a cancel and a short release alike.
        listener?.onDragCancel()
    }
}
