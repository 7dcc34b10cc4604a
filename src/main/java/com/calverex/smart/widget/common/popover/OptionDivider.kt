/*
 * A RecyclerView decoration that draws a colored line under every visible option row except the
 * last. The color and the line height are resolved once, in the constructor. onDraw paints the
 * lines beneath the item views.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.theme.R

/**
 * 选项列表分割线
 *
 */
internal class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {
    private val drawable: ColorDrawable = ColorDrawable(context.getColor(R.color.thing_theme_color_b4_n7))
    private val dividerHeight = context.resources.getDimensionPixelSize(
        com.calverex.smart.uicommoncomponents.R.dimen.thing_common_line_dip
    )

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter there is no last position to compare against, so nothing is drawn.
        val adapter = parent.adapter ?: return
        // -1 is a sentinel meaning "not measured yet". The first decorated row's tv_option left
        // edge is read once and reused for every row, so all lines start at the same x.
        var startX = -1
        for (child in parent.children) {
            val adapterPosition = parent.getChildAdapterPosition(child)
            // The last item, and a child that has no adapter position, get no divider.
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition == adapter.itemCount - 1) {
                continue
            }
            if (startX == -1) {
                startX = child.findViewById<View>(com.calverex.smart.uicommoncomponents.R.id.tv_option).left
            }
            // The line runs from the row's bottom edge down by dividerHeight pixels. For example,
            // bottom 120 with a height of 1 gives a Rect whose top is 120 and whose bottom is 121.
            val top = child.bottom
            // The right end stops at the parent's end padding instead of its full width.
            val right = parent.width - parent.paddingEnd
            drawable.bounds = Rect(startX, top, right, top + dividerHeight)
            drawable.draw(c)
        }
    }
}
