package com.calverex.smart.gallery.preview.widget.draweeview

import android.view.GestureDetector
import android.view.MotionEvent

/** A double tap zooms the view in to its maximum about the tap, or back out when zoomed. */
open class DoubleTapGestureListener(private val view: ZoomableDraweeViewSupport) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val controller = view.zoomableController
        val target = if (controller.scaleFactor > 1f) 1f else controller.maxScaleFactor
        controller.zoomToPoint(target, e.x, e.y, 300)
        return true
    }
}
