/*
 * Overlays the activity content with a half-transparent black mask that has a circular hole over a
 * target view, and hosts an inflated guide layout whose arrow sits just below the target.
 * setLayout must come first: it stores the GuideParam, reads the target's window position into
 * location, places the arrow, wires the action button and adds this layout to the content frame.
 * onDraw cuts the hole from that stored position. checkLocation re-reads the position and moves
 * the arrow only when the x coordinate changed.
 */
package com.calverex.smart.home

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.calverex.smart.android.common.utils.L
import kotlin.math.max

class GuideContainerLayout(context: Context) : FrameLayout(context) {

    init {
        // FrameLayout skips onDraw by default, so the mask would never be drawn without this.
        setWillNotDraw(false)
        // swallow clicks on the mask
        setOnClickListener { }
    }

    /**
     * CLEAR erases the pixels it covers, so its blue color never shows and the shape becomes a
     * see-through hole.
     */
    private val paint: Paint by lazy {
        return@lazy Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLUE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private val drawRect: RectF by lazy {
        return@lazy RectF()
    }

    /**
     * Reused buffer holding the target's window x and y.
     */
    private val location: IntArray by lazy {
        return@lazy intArrayOf(0, 0)
    }

    private val colorPaint: Paint by lazy {
        return@lazy Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLUE
        }
    }

    private var param: GuideParam? = null

    private var windowHeight: Int = 0

    fun checkLocation() {
        // Does nothing until setLayout has supplied a param.
        val p = param ?: return
        val x = location[0]
        param?.target?.getLocationInWindow(location)
        L.i("home_app", "checkLocation location:${location[0]} ${location[1]}")
        if (location[0] != x) {
            L.d("home_pop", "x coordinate changed from $x tp ${location[0]}")
            val view = findViewById<View>(p.arrowId)
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            // align arrow end with target horizontal center
            lp.leftMargin =
                location[0] + p.target.width / 2 - view.measuredWidth + p.offsetX
            view.layoutParams = lp
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing into an offscreen layer makes CLEAR erase only the mask, so the content below
        // shows through the hole once the layer is restored.
        val saveLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        //draw background
        val mask = ColorUtils.setAlphaComponent(Color.BLACK, 127)
        canvas.drawColor(mask)
        colorPaint.color = mask
        param?.let { p ->
            val target = p.target
            // The hole is a circle whose diameter is the target's larger side, centered on the
            // target. For a 100x40 target at (50,200), length is 100 and the rect is
            // (50,170)-(150,270).
            val length = max(target.width, target.height)
            //draw target
            drawRect.set(
                location[0].toFloat() + target.width / 2f - length / 2f,
                location[1].toFloat() + target.height / 2f - length / 2f,
                location[0] + target.width / 2f - length / 2f + length,
                location[1] + target.height / 2f - length / 2f + length
            )
            canvas.drawRoundRect(drawRect, length / 2f, length / 2f, paint)
        }
        canvas.restoreToCount(saveLayer)
    }


    fun setLayout(param: GuideParam, activity: Activity, action: () -> Unit) {
        this.param = param
        // Links the target to its guide. The action click clears this link again.
        param.target.tag = this
        param.target.getLocationInWindow(location)
        L.d("home_app", "setLayout location:${location[0]} ${location[1]}")
        windowHeight = activity.window?.decorView?.height ?: 0
        val associateLayout =
            LayoutInflater.from(activity).inflate(param.associateLayout, this, true);
        val arrowView = associateLayout.findViewById<View>(param.arrowId)
        // Measuring with an AT_MOST spec gives the arrow a measuredWidth before layout, which the
        // left margin needs.
        val w = View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST)
        val h = View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST)
        arrowView.measure(w, h)
        // For a target at (100,300) of size 40x40, an arrow 30 wide and offsets of 8 and 3 px,
        // topMargin is 343 and leftMargin is 100+20-30+8=98, so the arrow's right edge sits 8 px
        // right of the target's center.
        var lp = arrowView.layoutParams as ViewGroup.MarginLayoutParams
        // place arrow below target
        lp.topMargin = location[1] + param.target.height + param.offsetY
        // align arrow end with target horizontal center
        lp.leftMargin =
            location[0] + param.target.width / 2 - arrowView.measuredWidth + param.offsetX

        arrowView.layoutParams = lp
        // Inflating with attachToRoot returns this layout, so the handler removes the whole
        // overlay from the content frame before running the action.
        associateLayout.findViewById<View>(param.actionId).setOnClickListener {
            val p = parent
            if (p != null) {
                (p as ViewGroup).removeView(associateLayout)
            }
            it.setOnClickListener(null)
            param.target.tag = null
            action()
        }
        // Added last, so the overlay sits above the existing content.
        activity.findViewById<FrameLayout>(android.R.id.content).addView(this)
    }
}
