/*
 * Draws a loading spinner that rotates and then cross-fades into a cross icon, driven by one
 * ValueAnimator. Each animator frame invalidates the drawable, and draw reads the current value to
 * set the rotation and both icons' alphas. Both icons share this drawable's bounds and color
 * filter, and run starts the sequence.
 */
package com.calverex.smart.device.list.api

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.calverex.smart.device.list.api.ext.getDimGlobal
import com.calverex.smart.device.list.api.ext.logDevList

internal class CrossFadeDrawable(private val context: Context, private val listener: Animator.AnimatorListener) : Drawable(), Drawable.Callback {

    /**
     * Animator end value and, times 1000, its duration in milliseconds: 0 to 1.5 over 1500 ms.
     */
    private val len = 1.5f

    /**
     * Value where rotation ends: up to 1.0 the spinner makes one full turn, leaving the last 0.5
     * seconds for the cross.
     */
    private val loading = 1f

    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, len).apply {
            duration = (len * 1000).toLong()
            addListener(listener)
            addUpdateListener {
                // A null callback means no host is attached, so the animation is cancelled.
                if (callback == null) {
                    logDevList("animation => callback is null, stop animation")
                    stop()
                }
                invalidateSelf()
            }
        }
    }

    private val progress: Drawable? by lazy {
        context.resources.getDrawable(com.calverex.smart.device.list.api.R.drawable.ics_home_switch_animation_loading, null)?.apply {
            alpha = 255
        }
    }

    private val done: Drawable? by lazy {
        context.resources.getDrawable(com.calverex.smart.device.list.api.R.drawable.ics_home_switch_animation_cross, null)?.apply {
            alpha = 0
        }
    }

    private fun stop() {
        animator.cancel()
    }

    override fun draw(canvas: Canvas) {
        val progress = animator.animatedValue as Float
        var drawProgress = false
        if (progress < loading) {
            val save = canvas.save()
            // Rotate around the bounds' centre by progress times 360 degrees, so 0.25 gives 90
            // degrees; save and restoreToCount keep the rotation off the cross.
            canvas.rotate(
                progress * 360, (bounds.left + bounds.width() / 2).toFloat(), (bounds.top + bounds.height() / 2).toFloat()
            )
            this.progress?.draw(canvas)
            canvas.restoreToCount(save)
            drawProgress = true
        }

        // From 0.8 to 1.0 the icons cross-fade. At 0.9 the loading alpha is 127 and the cross alpha
        // is 128.
        if (loading - .2 <= progress && progress <= loading) {
            val alpha = ((loading - progress) / .2f * 255).toInt()
            this.progress?.alpha = alpha
            this.done?.alpha = 255 - alpha
        }

        // After loading, the spinner is drawn unrotated, with the alpha the fade last gave it.
        if (!drawProgress) {
            this.progress?.draw(canvas)
        }
        // The cross is drawn every frame but starts at alpha 0, so it stays hidden until the fade.
        this.done?.draw(canvas)
    }

    override fun getIntrinsicHeight(): Int {
        return intrinsicWidth
    }

    override fun getIntrinsicWidth(): Int {
        return getDimGlobal(com.calverex.smart.theme.R.dimen.thing_theme_dimen_ic5)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    fun run() {
        animator.start()
    }

    override fun scheduleDrawable(
        who: Drawable, what: Runnable, whenTime: Long
    ) {
        scheduleSelf(what, whenTime)
    }

    /**
     * Only the cross takes outside alpha; draw controls the spinner's alpha.
     */
    override fun setAlpha(alpha: Int) {
        this.done?.alpha = alpha
    }

    override fun setBounds(
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.setBounds(left, top, right, bottom)
        this.progress?.setBounds(left, top, right, bottom)
        this.done?.setBounds(left, top, right, bottom)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.progress?.colorFilter = colorFilter
        this.done?.colorFilter = colorFilter
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
