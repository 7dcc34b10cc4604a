/*
 * Defines how data is applied to a TextView at creation and on later updates with selection state.
 */
package com.calverex.smart.uispecs.component

import android.widget.TextView

interface BindProperty {
    /** 创建绑定属性 */
    fun onCreateBindProperty(view: TextView, data: Any?)

    /** 更新绑定属性 */
    fun onUpdateBindProperty(view: TextView, data: Any?, isSelect: Boolean) {
    }
}
