/*
 * A text view that can paint a filled black dot at its centre. drawPwd turns the dot on and sets
 * its radius, clearPwd turns it off, and both call invalidate so that onDraw repaints.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.calverex.smart.widget.ThingTextView

class ThingCommonPwdTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ThingTextView(context, attrs, defStyleAttr) {

    private var radius = 0f
    private var hasPwd = false

    fun clearPwd() {
        hasPwd = false
        this.invalidate()
    }

    fun drawPwd(radius: Float) {
        hasPwd = true
        // Zero means a quarter of the current width, using integer division: a width of 82 gives
        // 82 / 4 = 20, so the radius is 20f.
        if (radius == 0f) {
            this.radius = (width / 4).toFloat()
        } else {
            this.radius = radius
        }
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasPwd) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.BLACK
            paint.style = Paint.Style.FILL
            canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), radius, paint)
        }
    }
}
