/*
 * Reports to one callback whether the window shows a folding feature and whether that fold is
 * horizontal. initWindowInfoTracker must run first: it builds the tracker adapter and stores the
 * callback. addWindowLayoutInfoListener then wraps that callback in a new
 * LayoutStateChangeCallback and registers it. removeWindowLayoutInfoListener unregisters the
 * stored consumer, and each layout update becomes exactly one isFoldable call or none.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.Executor

class FoldableManager {
    /**
     * Stays null until initWindowInfoTracker runs; while null, the add and remove calls only log
     * and create consumers without registering anything.
     */
    private var windowInfoTracker: WindowInfoTrackerCallbackAdapter? = null
    private var mFoldableCallback: FoldableCallback? = null
    private var layoutStateChangeCallback: LayoutStateChangeCallback? = null

    companion object {
        const val TAG = "FoldableManager"
    }


    fun initWindowInfoTracker(context: Context, foldableCallback: FoldableCallback) {
        val impl = WindowInfoTracker.getOrCreate(context)
        windowInfoTracker = WindowInfoTrackerCallbackAdapter(impl)
        mFoldableCallback = foldableCallback
    }

    /**
     * Each call builds a fresh consumer and overwrites the stored one, so
     * removeWindowLayoutInfoListener reaches only the consumer from the latest call.
     */
    fun addWindowLayoutInfoListener(context: Context) {
        LayoutStateChangeCallback().apply {
            foldableCallback = mFoldableCallback
        }.also {
            layoutStateChangeCallback = it
        }
        L.i(TAG, "addWindowLayoutInfoListener ${layoutStateChangeCallback!!}")
        // Layout updates are delivered on the calling thread
        windowInfoTracker?.addWindowLayoutInfoListener(
            context, Executor { it.run() }, layoutStateChangeCallback!!
        )
    }

    /**
     * Does nothing when no listener was ever added, and the stored consumer reference is kept
     * after removal.
     */
    fun removeWindowLayoutInfoListener() {
        layoutStateChangeCallback?.let {
            L.i(TAG, "removeWindowLayoutInfoListener ${it}")
            windowInfoTracker?.removeWindowLayoutInfoListener(it)
        }
    }

      class LayoutStateChangeCallback :
        Consumer<WindowLayoutInfo> {
          var foldableCallback: FoldableCallback? = null

        /**
         * Only the first display feature is inspected: an empty list or a non-folding first
         * feature yields isFoldable(false, 0). Any exception is printed and swallowed, so that
         * update produces no callback.
         */
        override fun accept(newLayoutInfo: WindowLayoutInfo) {
            try {
                val featureList: List<DisplayFeature> =
                    newLayoutInfo.displayFeatures
                if (featureList.isNotEmpty()) {
                    val feature: DisplayFeature = (featureList[0])
                    if (feature is FoldingFeature) {
                        val orientation = feature.orientation
                            // foldDirection is 1 only when orientation is
                            // FoldingFeature.Orientation.HORIZONTAL, otherwise 0.
                            foldableCallback?.isFoldable(true, if (orientation == FoldingFeature.Orientation.HORIZONTAL) 1 else 0)
                    } else {
                        foldableCallback?.isFoldable(false, 0)
                    }
                } else {
                    foldableCallback?.isFoldable(false, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface FoldableCallback {
        fun isFoldable(isFoldable: Boolean, foldDirection: Int)
    }
}
