/*
 * An image view that clips its content to a rounded rectangle whose corner radius in pixels comes
 * from setCornerRadius.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** The device image of a card, clipped to rounded corners of a radius in pixels. */
class DeviceCardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun setCornerRadius(radius: Number) {
        // Any Number is accepted and taken as pixels; 8 rounds the corners by 8 px.
        val px = radius.toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's current size at each call, so the corners follow a resize.
                outline.setRoundRect(0, 0, view.width, view.height, px)
            }
        }
        // A radius of 0 or less turns clipping off.
        clipToOutline = px > 0
    }
}
