/*
 * Treats a row as sticky when its view tag holds true.
 */
package com.calverex.smart.ota.ui.kit.view

import android.view.View

class StickyView {
    fun isStickyView(view: View): Boolean {
        return view.tag as Boolean
    }
}
