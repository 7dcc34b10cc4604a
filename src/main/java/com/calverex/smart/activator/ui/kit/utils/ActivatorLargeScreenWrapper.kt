/*
 * Gives activator screens one static entry point for large-screen and pad queries, with @JvmStatic
 * on each method so Java callers can use them directly. All methods but getActivitySafeSize just
 * forward to LargeScreen or ThingPadUtil. getActivitySafeSize first checks that the context
 * resolves to an activity, then picks the safe-area size in split mode or the maximum window size
 * otherwise.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.common.ktx.resolveActivity

object ActivatorLargeScreenWrapper {

    /*
        获取activity的安全区域尺寸，无法从 context 解析到 activity 时返回 [0,0]
     */
    @JvmStatic
    fun getActivitySafeSize(context: Context): IntArray {
        // The check runs before any LargeScreen call, so a context with no activity never reaches
        // LargeScreen; callers get a zero width and height instead.
        if (context.resolveActivity() == null){
            return intArrayOf(0,0)
        }
        //在分屏下获取activity的宽度
        return if (LargeScreen.isSplitMode(context)) {
            LargeScreen.getSafeAreaSize(context)
        } else {
            //在全屏下获取活动窗口的宽度
            LargeScreen.getMaxWindowSizeInt(context)
        }
    }

    //获取大屏的场景下，弹窗的最大宽度
    @JvmStatic
    fun getMaxWidthForPopup(context: Context): Int {
        return ThingPadUtil.getMaxWidthForDialogOnPad(context)
    }

    /*
        获取弹窗的安全区域尺寸
     */
    @JvmStatic
    fun getPopupSafeArea(context: Context): IntArray {
        return ThingPadUtil.getPadPopupSizeSpec(context)
    }

    /**
     * 获取窗口的最大尺寸
     *
     * @param context 上下文环境
     * @return 窗口尺寸数组
     */
    @JvmStatic
    fun getWindowSizeInt(context: Context): IntArray {
        return LargeScreen.getMaxWindowSizeInt(context)
    }

    /**
     * 判断是否处于大屏分屏模式
     */
    @JvmStatic
    fun isSplitMode(context: Context): Boolean {
        return LargeScreen.isSplitMode(context)
    }

    /**
     * 判断是pad或者是大屏分屏，或者在pad模拟
     */
    @JvmStatic
    fun isSplitOrPad(context: Context): Boolean {
        return LargeScreen.isSplitOrPad(context)
    }

    /**
     * 判断是否是pad
     */
    @JvmStatic
    fun isPad(): Boolean {
        return LargeScreen.isPad()
    }

    /**
     * pad模拟的时候作为普通竖屏
     */
    @JvmStatic
    fun showAsNormalPad(context: Context): Boolean {
        return LargeScreen.showAsNormalPad(context)
    }

}
