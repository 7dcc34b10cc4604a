package com.calverex.smart.ota.ui.kit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.core.extension.asColorWithAlpha

/**
 * A rounded horizontal progress bar of the firmware card: the done part in the theme colour over a
 * light track; the error background tints the track in the warning colour.
 */
class DynamicProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0
    private var supportAnim = true

    init {
        setDefaultBackgroundPaint()
    }

    fun setCurrentProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    fun setDefaultBackgroundPaint() {
        trackPaint.color = ThingTheme.m4.asColorWithAlpha(0.1f)
        progressPaint.color = ThingTheme.m4
        invalidate()
    }

    fun setErrorBackground() {
        trackPaint.color = ThingTheme.m2.asColorWithAlpha(0.1f)
        progressPaint.color = ThingTheme.m2
        invalidate()
    }

    /** Whether the bar may animate while the device upgrades (some devices report no progress). */
    fun setSupportAnim(support: Boolean) {
        supportAnim = support
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        rect.right = width * progress / 100f
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
