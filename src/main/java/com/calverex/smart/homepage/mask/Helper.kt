/*
 * Builds a preference key from a view's tag and reads or writes its shown flag through the
 * constant matched by the view's id. GuideMaskLayer.next uses hasShown to skip guides.
 */
package com.calverex.smart.homepage.mask

import android.content.Context
import android.view.View
import com.calverex.smart.android.common.utils.L

/**
 * 为首页引导层提供帮助工具：生成 [View] 对应的 key，同时为引导层判断逻辑、记录逻辑提供支撑。
 *
 */
object Helper {
    private const val TAG = "Helper"
    private const val SHOW_GUIDE_PREFIX = "show_guide_mask_on_view"

    /**
     * For tag "ipc" the key is "show_guide_mask_on_view_ipc", and a null tag appends "null".
     */
    private fun generateUniqueId(v: View): String {
        return StringBuilder().apply {
            append(SHOW_GUIDE_PREFIX)
            append("_")
            append(v.tag)
        }.toString()
    }

    private fun saveShown(ctx: Context, targetView: View, shown: Boolean) {
        val maskId = GuideShownProviderAndSaver
            .getById(targetView.id)
        maskId?.save(generateUniqueId(targetView), shown)
    }

    /**
     * A view whose id has no constant always reads as not shown, and showOnce stores nothing for
     * it.
     */
    fun hasShown(ctx: Context, targetView: View): Boolean {
        val maskId =
            GuideShownProviderAndSaver.getById(targetView.id)
        return if (maskId != null) {
            maskId.provide(generateUniqueId(targetView))
        } else {
            L.d(TAG, "${targetView.tag}'s guideView hasShown -> false")
            false
        }
    }

    fun showOnce(ctx: Context, targetView: View) {
        saveShown(ctx, targetView, true)
    }
}
