package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.View

/** Makes the view that a common dialog shows. */
interface IContentViewProvider {
    fun getContentView(context: Context): View
}
