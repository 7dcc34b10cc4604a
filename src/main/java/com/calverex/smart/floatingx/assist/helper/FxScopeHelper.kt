/*
 * Builder collects the start position, layout, border margins and log settings. build keeps its
 * own copy of the border, so builder calls after build do not reach a built helper. toControl
 * wraps a view group in a ScopeControl. On show it inflates the layout into an FxFrame and places
 * the frame by translation once the first layout gives it a size; on cancel it removes the frame.
 * FxFrame turns finger moves into calls to move, which clamps to the group less the margins while
 * edge rebound is on. The same ScopeControl object is its own IFxConfigControl, so a changed
 * setting acts on the next touch or move.
 */
package com.calverex.smart.floatingx.assist.helper

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxConfigControl
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.floatingx.listener.provider.IFxHolderProvider
import com.calverex.smart.floatingx.view.FxViewHolder
import kotlin.math.hypot

/**
 * A floating view that lives inside one view group (its scope): the layout is inflated there at
 * (x, y), can be dragged within the group less its border margins, and snaps to the nearer side
 * on release when edge adsorption is on.
 */
class FxScopeHelper private constructor(
    private val x: Float,
    private val y: Float,
    @LayoutRes private val layoutId: Int,
    private val border: RectF,
    private val enableLog: Boolean,
    private val logTag: String,
) {

    /**
     * Each call makes a separate control with its own frame and settings; all of them share this
     * helper's position, layout and border.
     */
    fun toControl(group: ViewGroup): IFxScopeControl = ScopeControl(group)

    class Builder {
        private var x = 0f
        private var y = 0f
        private var layoutId = 0
        private val border = RectF()
        private var enableLog = false
        private var logTag = "FloatingX"

        fun setXY(x: Float, y: Float) = apply { this.x = x; this.y = y }

        fun setLayout(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        // RectF takes left, top, right, bottom, so the top-left-bottom-right arguments are
        // reordered here.
        fun setBorderMargin(top: Float, left: Float, bottom: Float, right: Float) = apply { border.set(left, top, right, bottom) }

        fun setEnableLog(enable: Boolean, tag: String) = apply { enableLog = enable; logTag = tag }

        fun build(): FxScopeHelper = FxScopeHelper(x, y, layoutId, RectF(border), enableLog, logTag)
    }

    private inner class ScopeControl(private val group: ViewGroup) : IFxScopeControl, IFxConfigControl {
        /**
         * Null while not shown; show returns early when a frame exists, so repeated shows add only
         * one view.
         */
        private var frame: FxFrame? = null
        private var touchListener: IFxTouchListener? = null
        private val lifecycles = mutableListOf<IFxViewLifecycle>()
        private var edgeRebound = true
        private var edgeAdsorption = true
        private var draggable = true

        override val configControl: IFxConfigControl
            get() = this

        override fun show() {
            if (frame != null) return
            val view = FxFrame(group.context)
            LayoutInflater.from(group.context).inflate(layoutId, view, true)
            // The frame is sized to its content, and its position comes from the translationX and
            // translationY that move sets, not from these params.
            group.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            frame = view
            // Width and height are zero until the first layout, so placing the frame waits for it;
            // clamping against a zero size would let the view overhang the far edge.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    // Removed at once, so later layouts such as content updates do not send the
                    // view back to the start position.
                    v.removeOnLayoutChangeListener(this)
                    move(x, y, false)
                }
            })
        }

        override fun cancel() {
            // Does nothing to the group when nothing is shown.
            frame?.let { group.removeView(it) }
            frame = null
        }

        override fun move(x: Float, y: Float, useAnimation: Boolean) {
            val view = frame ?: return
            var toX = x
            var toY = y
            if (edgeRebound) {
                // Example: a group 1080 wide, a view 200 wide and 16 margins keep x within 16 to
                // 864; maxOf keeps the range valid when the view is wider than the space, pinning
                // it to the left margin.
                toX = toX.coerceIn(border.left, maxOf(border.left, group.width - view.width - border.right))
                toY = toY.coerceIn(border.top, maxOf(border.top, group.height - view.height - border.bottom))
            }
            if (enableLog) L.d(logTag, "move to $toX, $toY")
            if (useAnimation) {
                view.animate().translationX(toX).translationY(toY).start()
            } else {
                view.translationX = toX
                view.translationY = toY
            }
        }

        override fun updateViewContent(provider: IFxHolderProvider) {
            frame?.let { provider.apply(FxViewHolder(it.getChildAt(0))) }
        }

        /**
         * Integer positions get the same clamping as move.
         */
        override fun moveLocation(x: Int, y: Int, useAnimation: Boolean) = move(x.toFloat(), y.toFloat(), useAnimation)

        override fun setEnableEdgeRebound(enable: Boolean) {
            edgeRebound = enable
        }

        override fun setEnableEdgeAdsorption(enable: Boolean) {
            edgeAdsorption = enable
        }

        override fun setDisplayMode(mode: FxDisplayMode) {
            // Only Normal allows dragging; taps still reach the children in every mode.
            draggable = mode == FxDisplayMode.Normal
        }

        override fun addViewLifecycleListener(listener: IFxViewLifecycle) {
            lifecycles.add(listener)
        }

        override fun setTouchListener(listener: IFxTouchListener) {
            touchListener = listener
        }

        /** Holds the inflated layout; a move past the touch slop drags it, a shorter touch reaches its children. */
        private inner class FxFrame(context: Context) : FrameLayout(context) {
            /**
             * Distance in pixels that a finger must travel before a touch counts as a drag.
             */
            private val slop = ViewConfiguration.get(context).scaledTouchSlop
            private var downX = 0f
            private var downY = 0f
            private var startX = 0f
            private var startY = 0f
            private var dragging = false

            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Raw screen coordinates keep the finger's delta correct while the frame
                        // moves under it.
                        downX = ev.rawX
                        downY = ev.rawY
                        // Each later move adds the total finger delta to this starting translation
                        // rather than stepping from the last event.
                        startX = translationX
                        startY = translationY
                        dragging = false
                        touchListener?.onDown()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = ev.rawX - downX
                        val dy = ev.rawY - downY
                        // Example with a slop of 24: a 10 px move does not start a drag but a 30
                        // px one does; once started, the drag lasts until the next down even if
                        // the finger comes back.
                        if (draggable && !dragging && hypot(dx, dy) > slop) dragging = true
                        if (dragging) move(startX + dx, startY + dy, false)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (dragging && edgeAdsorption) {
                            // Compares the frame's centre with the group's centre. Example: in a
                            // group 1080 wide, a view 200 wide at x 300 has its centre at 400,
                            // which is less than 540, so it goes to the left margin.
                            val toLeft = translationX + width / 2 < group.width / 2
                            // Animates through move, so rebound clamping still applies; y stays as
                            // it is.
                            move(if (toLeft) border.left else group.width - width - border.right, translationY, true)
                        }
                        touchListener?.onUp()
                    }
                }
                // Children always get the event too, so a short tap still clicks them; once
                // dragging, onInterceptTouchEvent takes the stream and the children get a cancel.
                super.dispatchTouchEvent(ev)
                // Returning true keeps the whole gesture with the frame even where no child takes
                // it, so later moves still arrive.
                return true
            }

            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragging

            override fun onWindowVisibilityChanged(visibility: Int) {
                super.onWindowVisibilityChanged(visibility)
                // Each listener added through addViewLifecycleListener is told, in the order
                // added.
                lifecycles.forEach { it.windowsVisibility(visibility) }
            }
        }
    }
}
