/*
 * Gets and sets a CardView's background color list for the theme property machinery.
 */
package com.calverex.smart.home.theme.api.holder

import android.content.res.ColorStateList
import android.view.View

import androidx.cardview.widget.CardView

import com.calverex.smart.home.theme.api.PropertyHolder

class CardBackgroundHolder: PropertyHolder<ColorStateList> {
    override fun getFromView(view: View): ColorStateList {
        // Both methods cast without checking, so passing any view that is not a CardView throws
        // ClassCastException.
        view as CardView
        return view.cardBackgroundColor
    }

    override fun setToView(view: View, data: ColorStateList?) {
        view as CardView
        view.setCardBackgroundColor(data)
    }
}
