/*
 * Reads and writes view visibility; a null value hides the view as GONE, so it takes no layout
 * space.
 */
package com.calverex.smart.home.theme.api.holder

import android.view.View

import com.calverex.smart.home.theme.api.PropertyHolder

class ViewVisibilityHolder: PropertyHolder<Int> {
    override fun getFromView(view: View): Int {
        return view.visibility
    }

    override fun setToView(view: View, data: Int?) {
        view.visibility = data ?: View.GONE
    }
}
