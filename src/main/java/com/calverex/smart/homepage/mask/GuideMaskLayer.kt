/*
 * Shows a series of guide overlays one at a time, in list order. Builder or join collects
 * PriorityGuideView entries and wires each guide's positive-click callback to
 * onMaskDismissListener, then start resets index and calls next. next skips guides that Helper
 * reports as already shown and shows the first that is not; a click on it advances index and calls
 * next again. Once stopped is set, by stop or by running past the end, the listener and next do
 * nothing until start runs again.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.android.common.utils.L

/**
 * 首页引导层逻辑实现。
 */
class GuideMaskLayer : GuideMaskController {

    companion object {
        private const val TAG = "GuideMaskLayer"

        /**
         * Scans the decor view's direct children for a GuideView whose tag is a GuideMaskLayer.
         * When several match, the last index wins. Returns null when none match or when the decor
         * view is not a FrameLayout. ctx must be an Activity, or the cast throws.
         */
        fun isShowingGuideMaskLayer(ctx: Context): GuideMaskLayer? {
            val rootView = (ctx as Activity).window.decorView
            var maskLayer: GuideMaskLayer? = null
            if (rootView is FrameLayout) {
                for (i in 0 until rootView.childCount) {
                    val child = rootView.getChildAt(i)
                    if (child is GuideView
                        && child.tag is GuideMaskLayer
                    ) {
                        maskLayer = child.tag as GuideMaskLayer
                        L.i(TAG, "Find showing guide mask layer: $maskLayer in index: $i .")
                    }
                }
            }
            return maskLayer
        }
    }

    /**
     * Position in list of the guide being shown or considered. It is reset to 0 by start.
     */
    private var index = 0
    private val count: Int
        get() = list.size

    var stopped = false

    private var list: MutableList<PriorityGuideView> = ArrayList()

    class Builder {
        // A set, so an entry equal to one already added, judged by PriorityGuideView's hash-based
        // equals, is dropped with a warning.
        private val priorityGuideViewSet: MutableSet<PriorityGuideView> = HashSet()
        fun addGuideView(priority: Priority, maskView: GuideView): Builder {
            val priorityGuideView = PriorityGuideView(priority, maskView)
            if (!priorityGuideViewSet.contains(priorityGuideView)) {
                priorityGuideViewSet.add(priorityGuideView)
            } else {
                L.w(TAG, "$priorityGuideView is already in set.")
                return this
            }
            return this
        }

        fun build(): GuideMaskLayer {
            val maskLayer = GuideMaskLayer()
            priorityGuideViewSet.forEach {
                it.maskView.addOnPositiveClickCallback(maskLayer.onMaskDismissListener)
            }
            // Sorted ascending by priority order(), so the lowest order value comes first. Entries
            // with equal order come out in HashSet iteration order.
            maskLayer.list = priorityGuideViewSet.sorted().toMutableList()
            return maskLayer
        }
    }

    private val onMaskDismissListener = object : GuideView.OnPositiveClickCallback {
        override fun onGuideViewClicked(clickedView: View) {
            L.d(TAG, "onMaskDismissListener#onGuideViewClicked")
            if (stopped) {
                return
            }
            // On the last page nothing further is shown, and index and stopped stay as they are.
            if (hasNextPage()) {
                index++
                next()
            }
        }
    }

    data class PriorityGuideView(
        val priority: Priority,
        val maskView: GuideView
    ) : Comparable<PriorityGuideView> {

        /**
         * Compares only priority order(), so two guides with the same order rank as equal.
         */
        override fun compareTo(other: PriorityGuideView): Int {
            L.d(TAG, "PriorityGuideView compareTo invoke.")
            return priority.order().compareTo(other.priority.order())
        }

        /**
         * Entries match when their hashes match. That holds for the same priority and the same
         * target view, even with different GuideView objects.
         */
        override fun equals(other: Any?): Boolean {
            L.d(TAG, "PriorityGuideView equals invoke.")
            return other != null && hashCode() == other.hashCode()
        }

        override fun hashCode(): Int {
            L.d(TAG, "PriorityGuideView hashCode invoke.")
            return priority.hashCode() + maskView.targetView.hashCode()
        }
    }

    /**
     * 判断是否还有下一页。
     *
     * @return true if there is a next mask page, otherwise is false.
     */
    private fun hasNextPage(): Boolean {
        // Example: with 3 guides, index 1 has a next page (2 < 3) and index 2 does not.
        return (list.isNotEmpty()
                && index + 1 < count)
    }

    /**
     * 按顺序显示下一个尚未显示过的引导层。
     */
    private fun next() {
        if (stopped) {
            return
        }
        L.v(TAG, "Next, current index: $index, count: $count, list: $list, GuideMaskLayer: $this")
        // Handles an empty list or an index past the end by ending the run.
        if (list.isNullOrEmpty()
            || index >= count
        ) {
            stopped = true
            L.w(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
            return
        }
        val guideView = list[index].maskView
        val targetView = guideView.targetView
        val ctx = guideView.context
        // Already-shown guides are skipped recursively. With A shown and B not, start shows B and
        // leaves index at 1.
        if (!Helper.hasShown(ctx, targetView)) {
            guideView.show(this)
        } else {
            L.d(TAG, "${guideView.targetView.tag}'s guideView already shown, automatically switch to show the next mask page.")
            if (hasNextPage()) {
                index += 1
                next()
            } else {
                stopped = true
                L.w(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
            }
        }
    }

    override fun join(priority: Priority, maskView: GuideView): GuideMaskLayer {
        L.v(TAG, "Method:{join} is invoke.")
        val priorityGuideView = PriorityGuideView(priority, maskView)
        // contains uses the hash-based equals, so joining the same target again with the same
        // priority is ignored.
        if (list.contains(priorityGuideView)) {
            L.w(TAG, "$priorityGuideView is already in list: $list, which anchor id is ${priorityGuideView.maskView.targetView.id}")
            return this
        }
        // Appended without re-sorting, so a joined guide comes after existing ones whatever its
        // priority.
        priorityGuideView.maskView
            .addOnPositiveClickCallback(onMaskDismissListener)
        list.add(priorityGuideView)
        L.d(TAG, "Transfer $priorityGuideView into showing mask layer{ $this }'s list.")
        return this
    }

    override fun start() {
        index = 0
        // An empty layer is marked stopped at once and shows nothing.
        if (count == 0) {
            stopped = true
            return
        }
        stopped = false
        next()
    }

    override fun stop() {
        L.v(TAG, "Stop, current index: $index, count: $count, list: $list, GuideMaskLayer: $this")
        stopped = true
        if (list.isNullOrEmpty()
            || index >= count
        ) {
            return
        }
        // Hides only the guide at the current index.
        list[index].maskView.hide()
    }

}
