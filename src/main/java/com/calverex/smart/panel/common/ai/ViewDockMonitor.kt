/*
 * Tracks a view's on-screen position before each draw and reports whether the view touches the
 * left or right screen edge. startMonitor registers the pre-draw listener and reports the initial
 * state once. onPreDraw then reports only when the position changes, until stopMonitor
 * unregisters.
 */
package com.calverex.smart.panel.common.ai

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ViewDockMonitor(
    private val view: View,
    private val viewDockListener: ViewDockListener
) : ViewTreeObserver.OnPreDrawListener {

    @Retention(AnnotationRetention.SOURCE)
    annotation class DockState {
        companion object {
            const val DOCK_NONE = 0
            const val DOCK_LEFT = 1
            const val DOCK_RIGHT = 2
        }
    }

    /**
     * [view] is located on left(DOCK_LEFT) or right(DOCK_RIGHT) side, or DOCK_NONE
     */
    private var dockState: Int = DockState.DOCK_NONE
    /**
     * Last on-screen position seen; each pre-draw compares against it to skip unchanged frames.
     */
    private val lastViewLocation = intArrayOf(0, 0)

    /**
     * Read once from the display metrics on first use and kept for the monitor's lifetime.
     */
    private val screenSize: IntArray by lazy {
        val tmp = intArrayOf(0, 0)
        getScreenSize(view.context, tmp)
        tmp
    }

    /**
     * Scratch array that is also handed to the listener, so its contents are overwritten on later
     * pre-draws.
     */
    private val tmpLocation = intArrayOf(0, 0)

    fun startMonitor() {
        view.viewTreeObserver.addOnPreDrawListener(this)
        updatePosition(lastViewLocation)
        tmpLocation.apply {
            set(0, lastViewLocation[0])
            set(1, lastViewLocation[1])
        }
        // The first report is always sent, even for DOCK_NONE.
        updateDockState(getDockState(lastViewLocation), tmpLocation)
    }

    /**
     * Copies the last recorded on-screen position into pos, which needs at least two slots.
     */
    fun getViewRelativePosition(pos: IntArray) {
        pos[0] = lastViewLocation[0]
        pos[1] = lastViewLocation[1]
    }

    fun stopMonitor() {
        view.viewTreeObserver.removeOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        updatePosition(tmpLocation)
        if (lastViewLocation[0] != tmpLocation[0] || lastViewLocation[1] != tmpLocation[1]) {
            lastViewLocation[0] = tmpLocation[0]
            lastViewLocation[1] = tmpLocation[1]
            updateDockState(getDockState(tmpLocation), tmpLocation)
        }
        // Returning true lets the draw go ahead.
        return true
    }

    /**
     * Left is checked first, so a view at x 0 or less is DOCK_LEFT even if it also reaches the
     * right edge. Example: on a screen 1080 wide, a view 200 wide at x 880 ends at 1080 and is
     * DOCK_RIGHT. A zero screen size gives DOCK_NONE.
     */
    private fun getDockState(viewLocation: IntArray): Int {
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]
        if (screenWidth == 0 && screenHeight == 0)
            return DockState.DOCK_NONE
        if (viewLocation[0] <= 0) {
            return DockState.DOCK_LEFT
        } else if (viewLocation[0] + view.width >= screenWidth) {
            return DockState.DOCK_RIGHT
        }
        return DockState.DOCK_NONE
    }

    private fun getScreenSize(context: Context?, size: IntArray) {
        context ?: return
        val dm = context.resources.displayMetrics
        size[0] = dm.widthPixels
        size[1] = dm.heightPixels
    }

    private fun updateDockState(dockState: Int, viewLocation: IntArray) {
        this.dockState = dockState
        viewDockListener.onDockChanged(dockState, viewLocation)
    }

    private fun updatePosition(viewLocation: IntArray) {
        view.getLocationOnScreen(viewLocation)
    }

    interface ViewDockListener {
        fun onDockChanged(@DockState dockState: Int, viewLocation: IntArray)
    }
}
