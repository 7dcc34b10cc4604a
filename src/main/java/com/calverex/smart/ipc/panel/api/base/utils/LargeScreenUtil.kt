/*
 * Gives Java callers static access, through @JvmStatic, to large-screen queries answered by
 * ThingPadUtil and ThingSplitController.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.ThingSplitController
import com.calverex.smart.api.MicroContext

object LargeScreenUtil {
    @JvmStatic
    fun isPad(): Boolean {
        return ThingPadUtil.isPad()
    }

    @JvmStatic
    fun getPadSafeArea(context: Context): IntArray {
        return ThingPadUtil.getSafeAreaSize(context)
    }

    @JvmStatic
    fun getPadPopupSizeSpec(context: Context): IntArray {
        return ThingPadUtil.getPadPopupSizeSpec(context)
    }

    @JvmStatic
    fun isSupportSplit(context: Context?): Boolean {
        // A null context falls back to the application context from MicroContext.
        return ThingSplitController.isSupportSplit(context ?: MicroContext.getApplication())
    }

    @JvmStatic
    fun showAsPad(context: Context? = null): Boolean {
        return isPad()
    }

}
