/*
 * Reads a view's height and writes it through layout params, skipping writes that would change
 * nothing.
 */
package com.calverex.smart.home.theme.api.holder

import android.view.View

import com.calverex.smart.home.theme.api.PropertyHolder

class ViewHeightHolder: PropertyHolder<Int> {
    override fun getFromView(view: View): Int {
        if (view.height > 0) return view.height
        // A view not yet laid out reports 0, so the requested layout-params height is used
        // instead.
        return view.layoutParams?.height ?: 0
    }

    override fun setToView(view: View, data: Int?) {
        val dataValue = data ?: 0
        if (view.isLaidOut && view.height == dataValue) return
        val lp = view.layoutParams
        if (lp == null || lp.height == dataValue) return
        lp.height = dataValue
        // Reassigning layoutParams requests a new layout.
        view.layoutParams = lp
    }
}
