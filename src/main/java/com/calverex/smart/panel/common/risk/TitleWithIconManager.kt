/*
 * Fills a dialog title area from resource ids: using the content view held by ITitleManager, it
 * sets the title text, tip text and icon image, and hides each view whose id is not positive.
 */
package com.calverex.smart.panel.common.risk

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.panel.commons.R
import com.calverex.smart.uispecs.component.dialog.ITitleManager

class TitleWithIconManager(
    context: Context,
    layoutId: Int,
    private val titleResId: Int,
    private val tipResId: Int,
    private val iconResId: Int
) : ITitleManager(context, layoutId) {
    /**
     * The layout must contain views with ids tv_title, tv_tip and title_icon. Passing 0 for
     * iconResId, for example, leaves the title and tip visible but sets the icon to GONE.
     */
    init {
        val tvTitle = mContentView.findViewById<TextView>(R.id.tv_title)
        val tvTip = mContentView.findViewById<TextView>(R.id.tv_tip)
        val imgIcon = mContentView.findViewById<ImageView>(R.id.title_icon)
        if (titleResId > 0) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.setText(titleResId)
        } else {
            tvTitle.visibility = View.GONE
        }
        if (tipResId > 0) {
            tvTip.visibility = View.VISIBLE
            tvTip.setText(tipResId)
        } else {
            tvTip.visibility = View.GONE
        }
        if (iconResId > 0) {
            imgIcon.visibility = View.VISIBLE
            imgIcon.setImageResource(iconResId)
        } else {
            imgIcon.visibility = View.GONE
        }
    }
}
