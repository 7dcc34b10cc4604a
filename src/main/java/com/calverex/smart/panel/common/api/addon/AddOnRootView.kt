/*
 * A FrameLayout that lets an optional TouchReceiver take over its touch handling. When a receiver
 * is set, interception and touch results come from it, and every dispatched event is shown to it
 * before normal dispatch to children runs. With no receiver the view behaves as a plain
 * FrameLayout.
 */
package com.calverex.smart.panel.common.api.addon

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * AddOnRootView should only be used as one root view for panel container view.
 *
 * Touch events are delegated to the [TouchReceiver] when one is set.
 */
class AddOnRootView : FrameLayout {


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Can be swapped or cleared at any time; each event reads the current value.
     */
    var touchReceiver: TouchReceiver? = null

    interface TouchReceiver {

        fun onInterceptTouchEventDelegated(ev: MotionEvent): Boolean

        fun onTouchEventDelegated(event: MotionEvent): Boolean

        fun onDispatchTouchEventDelegated(ev: MotionEvent)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The ?: fallback applies only when no receiver is set; a receiver that returns false
        // still decides, and the FrameLayout default is not consulted.
        return touchReceiver?.onInterceptTouchEventDelegated(ev) ?: super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return touchReceiver?.onTouchEventDelegated(event) ?: super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Called for every event, including ones the receiver later intercepts; its result has no
        // effect on dispatch.
        touchReceiver?.onDispatchTouchEventDelegated(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun init() {
    }

    private fun findTouchReceiver(root: ViewGroup): TouchReceiver? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is TouchReceiver) {
                return child
            }
            if (child is ViewGroup) {
                val receiver = findTouchReceiver(child)
                if (receiver != null) {
                    return receiver
                }
            }
        }
        return null
    }
}
