/*
 * Shows one selectable row inside a ThingCommonCell. The bean's text becomes the cell title, and a
 * selected row shows a theme-tinted check drawable as the cell's info button image. The cell also
 * carries the bean as its tag and receives the click listener, which is how the delegate's
 * listener finds the clicked bean.
 */
package com.calverex.smart.location.plug

import android.graphics.drawable.Drawable
import android.view.View
import com.calverex.smart.location.ui.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.widget.common.cell.ThingCommonCell

class CheckBoxTextViewHolder(itemView: View) :
    AbsTextViewHolder<CheckBoxTextBean>(itemView) {
    private var mCommoncell : ThingCommonCell? = null
    private val checkD : Drawable?
    init {
        // Tinted once per holder with ThingTheme.m1. If getDrawable yields null, checkD stays null
        // and selected rows show no mark.
        checkD = itemView.context.getDrawable(R.drawable.thing_location_auth_select)?.let {
            DrawableUtils.tintDrawable(
                it,
                ThingTheme.m1
            )
        }
        mCommoncell = itemView.findViewById(R.id.commoncell_location_auth)
    }

    override fun update(dataBean: CheckBoxTextBean) {
        super.update(dataBean)
        mCommoncell?.tag = dataBean
         mCommoncell?.title = dataBean.text
        // Unselected rows pass null, so each update sets the image one way or the other.
        val selectDrawable = if (dataBean.isSelect) {
            checkD
        } else {
            null
        }
        mCommoncell?.setInfoFunctionButtonImage(selectDrawable)
    }
    fun setListener(listener: View.OnClickListener?) {
        mCommoncell?.setOnClickListener(listener)
    }

}
