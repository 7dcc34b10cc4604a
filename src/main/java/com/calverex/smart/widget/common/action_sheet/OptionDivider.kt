/*
 * Draws a thin coloured line under every list item except the last one. getItemOffsets reserves a
 * gap of dividerHeight pixels below each such item. onDraw paints the shared ColorDrawable into
 * that same gap, inset at both ends by dividerMargin. Both methods skip rows with NO_POSITION and
 * the final adapter position, so painted lines match the reserved space.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType

class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * One drawable serves every divider; its bounds are reset before each draw.
     */
    private val drawable: ColorDrawable =
        ColorDrawable(context.getColor(R.color.thing_theme_color_b4_n7))
    /**
     * Half a dp in pixels. It is used for both the offset and the painted height, so the line
     * exactly fills the gap.
     */
    private val dividerHeight: Int =
        ThingThemeUtil.dp2px(context, 0.5F)
    private val dividerMargin: Int =
        ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen(DimenType.P4)
        )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        (parent.adapter ?: return).apply {
            // A view that is being removed or is not yet bound has NO_POSITION; outRect then stays
            // as passed in.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // For example, with 3 options, positions 0 and 1 get a gap and position 2 gets none,
            // so no line follows the final option.
            outRect.bottom = if (position == itemCount - 1) {
                0
            } else dividerHeight
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        (parent.adapter ?: return).apply {
            parent.children.forEach { view ->
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) {
                    return@forEach
                }
                if (position == itemCount - 1) {
                    return@forEach
                }
                val left = parent.paddingStart + dividerMargin
                // The line starts at the child's bottom edge, inside the gap that getItemOffsets
                // reserved.
                val top = view.bottom
                val right = view.width - parent.paddingEnd - dividerMargin
                val bottom = top + dividerHeight
                drawable.bounds = Rect(left, top, right, bottom)
                drawable.draw(canvas)
            }
        }
    }
}
