/*
 * Draws a background drawable, an icon and an optional line of text as one layered drawable, in
 * that order. setBounds stretches the background over the full bounds and places the icon as a
 * square. The text is positioned at draw time from font metrics captured at construction. Both
 * child drawables use this object as their callback, so their invalidation and scheduling requests
 * go to whoever hosts this drawable, and setText redraws through the same path.
 */
package com.calverex.smart.uispecs.component.dialog.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.calverex.smart.theme.R as ThemeR
import kotlin.math.abs
import kotlin.math.max

class NewStyleDpDrawable(
    private val context: Context,
    private val drawable: Drawable,
    private val icon: Drawable,
) : Drawable(), Drawable.Callback {
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize =
                context.resources.getDimension(ThemeR.dimen.thing_theme_dimen_t2)
            color = Color.parseColor("#80000000")
        }
    }

    private val offset by lazy {
        newStyleDpDrawableOffset()
    }
    private val metric: Paint.FontMetrics
    private val fontHeight: Float
    private var text: String? = null

    init {
        drawable.callback = this
        icon.callback = this
        // Reading fontMetrics here forces the lazy paint to be built during construction, so the
        // text size is resolved from the context at that moment.
        metric = paint.fontMetrics
        fontHeight = metric.bottom - metric.top
    }


    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
        icon.draw(canvas)
        if (text != null) {
            // Text is vertically centred in the bounds, baseline shifted by the ascent
            canvas.drawText(
                text!!,
                offset.toFloat(),
                max(0F, bounds.height() - fontHeight) / 2 + bounds.top + abs(metric.ascent),
                paint
            )
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = drawable.opacity

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
        // The value from dp(16) is both the icon's side and its left edge, so the icon's x
        // position ignores left; if it returns 16 with top 0 and bottom 48, vCenter is 16 and the
        // icon spans 16 to 32 on both axes.
        val iconSize = dp(16)
        val vCenter = top + (bottom - top - iconSize) / 2
        icon.setBounds(iconSize, vCenter, iconSize + iconSize, vCenter + iconSize)
    }

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) =
        scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
    fun setText(text: String?) {
        this.text = text
        invalidateSelf()
    }
}
