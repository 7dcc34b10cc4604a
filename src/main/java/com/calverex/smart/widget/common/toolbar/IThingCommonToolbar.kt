/*
 * Declares the common title bar. Most setters return the same interface, so calls can be chained.
 * Actions are added to the left or right row from a ToolbarBean, read back by index and removed a
 * whole row at a time.
 */
package com.calverex.smart.widget.common.toolbar

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

/** The common title bar: a centred title (text or image) and action rows on each side. */
interface IThingCommonToolbar {
    /**
     * Nullable, so callers must check for null before using the wrapped Toolbar.
     */
    fun getToolbar(): Toolbar?

    fun setToolbarBackgroundColor(@ColorInt i: Int): IThingCommonToolbar

    fun setTitle(title: String): IThingCommonToolbar

    fun setTitle(@StringRes title: Int): IThingCommonToolbar

    fun setIvTitle(src: Drawable): IThingCommonToolbar

    fun hideTitleBarLine(): IThingCommonToolbar

    fun addBackAction(listener: View.OnClickListener): IThingCommonToolbar

    fun addLeftAction(action: ToolbarBean): IThingCommonToolbar

    fun addRightAction(action: ToolbarBean): IThingCommonToolbar

    /**
     * Returns null when no view is available at that index.
     */
    fun getLeftAction(index: Int): View?

    fun getRightAction(index: Int): View?

    fun removeAllLeftActions(): IThingCommonToolbar

    fun removeAllRightActions(): IThingCommonToolbar
}
