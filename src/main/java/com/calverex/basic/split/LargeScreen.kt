/*
 * Answers device-form questions (foldable, pad, split mode, window sizes) by passing them to
 * ThingSplitController and ThingPadUtil, and caches two safe-area sizes as [width, height]. The
 * cache stays [0, 0] until modeChanged runs, and it is the only method that recomputes the cache.
 * When a recomputation changes either size, it emits true on the shared flow and calls every
 * registered listener with both arrays. The getters hand out the cached arrays themselves, which
 * modeChanged replaces rather than mutates.
 */
package com.calverex.basic.split

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.resolveActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * large screen
 */
object LargeScreen {

    /**
     * A copy-on-write list lets listeners register or unregister while a notification loop is
     * iterating, because the loop walks a snapshot.
     */
    private val SafeSizeOnChangeList: CopyOnWriteArrayList<ISafeSizeScreenOnChangeListener> =
        CopyOnWriteArrayList()

    /**
     * Emits true whenever the safe area size changes.
     */
    private val _resizeScreen = MutableSharedFlow<Boolean>()
    /**
     * A MutableSharedFlow built with no arguments has no replay, so collectors that subscribe
     * after a change never see that emission.
     */
    var reSizeScreen: Flow<Boolean> = _resizeScreen


    /**
     * Safe area that excludes the status bar on a pad outside split mode.
     */
    private var lastSize = intArrayOf(0, 0)
    /**
     * Same as lastSize except that the status bar height is never subtracted.
     */
    private var lastSize2 = intArrayOf(0, 0)

    @JvmStatic
    fun isLargeScreen(): Boolean {
        return ThingSplitController.isFoldableLargeScreen()
    }

    @JvmStatic
    fun isFoldable(context: Context? = null): Boolean {
        return ThingSplitController.isFoldable()
    }

    @JvmStatic
    fun isPad(): Boolean {
        return ThingPadUtil.isPad()
    }

    @JvmStatic
    fun isSplitMode(context: Context? = null): Boolean {
        return ThingSplitController.isSplitMode()
    }

    @JvmStatic
    fun isSplitOrPad(context: Context? = null): Boolean {
        return ThingSplitController.isSplitMode() || ThingPadUtil.isPad()
    }

    @JvmStatic
    fun getCurrentWindowSizeInt(context: Context): IntArray {
        val intArray = IntArray(2)
        val currentWindowSize = ThingSplitController.getCurrentWindowSize(context)
        intArray[0] = currentWindowSize.bounds.width()
        intArray[1] = currentWindowSize.bounds.height()
        return intArray
    }

    @JvmStatic
    fun getMaxWindowSizeInt(context: Context): IntArray {
        val intArray = IntArray(2)
        val fullWindowSize = ThingSplitController.getFullWindowSize(context)
        intArray[0] = fullWindowSize.bounds.width()
        intArray[1] = fullWindowSize.bounds.height()
        return intArray
    }

    /**
     * Returns the last calculated safe area as [width, height].
     * @param context
     */
    @JvmStatic
    fun getSafeAreaSize(context: Context): IntArray {
        // Returns the cached array itself, so writes to it by a caller alter the cache; context is
        // not read.
        return lastSize
    }

    fun getSafeAreaSizeForNormalActivity() = lastSize2


    fun modeChanged(context: Context) {
        L.d("LargeScreen", "mode changed, recalculate safe area")
        synchronized(lastSize) {
            context.resolveActivity()?.let { activity ->
                val fullWindowSize = ThingSplitController.getFullWindowSize(activity)
                // The split page width is truncated, then 1 is added, so 600.7 becomes 601. This
                // width is used only in split mode or on a pad.
                val width = if (ThingSplitController.isFoldable() || ThingPadUtil.isPadLandScapeMode()) {
                    val splitPageWidth = ThingSplitController.getSplitPageWidth(activity).toInt()
                    splitPageWidth + 1
                } else
                    fullWindowSize.bounds.width()
                val isSplitMode = isSplitMode()
                val tempSize2 = if (isSplitMode) intArrayOf(width, fullWindowSize.bounds.height())
                else intArrayOf(
                        fullWindowSize.bounds.width(),
                        fullWindowSize.bounds.height()
                )
                // On a pad outside split mode the status bar height is excluded from the safe area
                val tempSize = if (isSplitMode)
                    // In split mode both arrays get the same value.
                    intArrayOf(width, fullWindowSize.bounds.height())
                else if (ThingPadUtil.isPad())
                    // For example, a full height of 1600 and a status bar height of 50 give 1550.
                    intArrayOf(
                            width,
                            fullWindowSize.bounds.height() - ThingPadUtil.getStatusBarHeight(context)
                    )
                else
                    intArrayOf(fullWindowSize.bounds.width(), fullWindowSize.bounds.height())


                // Any of the four components differing counts as a change, so the first call with
                // a non-empty window always reports one because both arrays start at [0, 0].
                val isChange = tempSize[0] != lastSize[0] || tempSize[1] != lastSize[1] ||
                    tempSize2[0] != lastSize2[0] || tempSize2[1] != lastSize2[1]

                lastSize2 = tempSize2
                lastSize = tempSize
                L.i(
                    "LargeScreen",
                    "lastSize, width:" + lastSize[0] + ", height:" + lastSize[1] + " , $isSplitMode "
                )
                // The cache is updated for any activity, but only a FragmentActivity triggers
                // notification. After a non-fragment activity updates the cache, the same size
                // seen later compares equal and no listener hears it.
                if (isChange && activity is FragmentActivity) {
                    // emit suspends, so it runs in a coroutine tied to the activity's lifecycle
                    // and is dropped if that scope is cancelled first.
                    activity.lifecycleScope.launch {
                        _resizeScreen.emit(true)
                    }
                    // Listeners run synchronously on the caller's thread inside the synchronized
                    // block, possibly before the flow emission is delivered.
                    notifySafeSizeOnChange(lastSize, lastSize2)
                }
            }
        }
    }

    @JvmStatic
    fun getReSizeSrceenFlow(context: Context): Flow<Boolean> {
        return reSizeScreen
    }


    @JvmStatic
    fun showAsPadLandScape(context: Context? = null): Boolean {
        return ThingPadUtil.isPadLandScapeMode() && !ThingSplitController.isSplitMode()
    }


    @JvmStatic
    fun showAsNormalPad(context: Context? = null): Boolean {
        return ThingPadUtil.isPad() && !ThingSplitController.isSplitMode()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which becomes 28.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        if (dpValue == 0f)
            return 0

        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun notifySafeSizeOnChange(
        lastSize: IntArray,
        lastSize2: IntArray,
    ) {
        L.i("LargeScreen", "notifySafeSizeOnChange")
        for (listener in SafeSizeOnChangeList) {
            listener?.onSafeSizeScreenChange(lastSize, lastSize2)
        }
    }

    @JvmStatic
    fun registerSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        SafeSizeOnChangeList?.add(listener)
    }

    @JvmStatic
    fun unregisterSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        SafeSizeOnChangeList?.remove(listener)
    }

}
