/*
 * Binds a MultiTextBean to a title, a description and a trailing subTitle view that switches
 * between two looks. With no description, the subTitle becomes a centred label with size-13 text
 * in colour m1 on the personal_shape_multitext background, with no drawables. With a description,
 * it shows size-14 text in colour b6_n3 and a tinted more-arrow on the right. Each branch
 * overwrites the background, drawables, text size and colour that the other branch sets.
 */
package com.calverex.smart.personal.account.security.plug.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader

class MultiTextViewHolder(itemView: View) : AbsTextViewHolder<MultiTextBean>(itemView) {
    private var title: TextView? = null
    private var descTitle: TextView? = null
    var subTitle: TextView? = null
        private set

    init {

        subTitle = itemView.findViewById(R.id.iv_right_arrow)
        val left: Drawable? = null
        val top: Drawable? = null
        val bottom: Drawable? = null

        val right: Drawable? =
            itemView.context.getDrawable(com.calverex.smart.uispecs.R.drawable.baselist_text_more)
        // The order is left, top, right, bottom, so only the right slot holds the arrow.
        val drawables = arrayOf(left, top, right, bottom)

        // Tints the arrow with theme colour n6 at creation, so the view has the arrow before its
        // first update.
        TextViewDrawableShader.setDrawable(
            subTitle, drawables,
            ColorStateList.valueOf(ThingTheme.B6().n6)
        )


        title = itemView.findViewById(R.id.tv_title_delegate)
        descTitle = itemView.findViewById(R.id.tv_descinfo_delegate)
    }

    override fun update(dataBean: MultiTextBean) {
        super.update(dataBean)

        title?.text = dataBean.text
        descTitle?.text = dataBean.descInfo

        subTitle?.text = dataBean.subTitle


        if (dataBean.descInfo.isNullOrEmpty()) {
            descTitle?.visibility = View.GONE
            title?.gravity = Gravity.CENTER_VERTICAL
            // Removes the arrow added in init or by an earlier bind that had a description.
            subTitle?.setCompoundDrawables(null, null, null, null)
            subTitle?.background =
                itemView.context.getDrawable(R.drawable.personal_shape_multitext)
            subTitle?.gravity = Gravity.CENTER
            subTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.calverex.smart.base.R.dimen.ts_13)
            )
            subTitle?.setTextColor(itemView.context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1))
        } else {
            descTitle?.visibility = View.VISIBLE
            val dr = itemView.context.getDrawable(
                com.calverex.smart.uispecs.R.drawable.baselist_text_more
            )
            // Clears the shape background that an earlier bind with no description may have set on
            // this view.
            subTitle?.background = null

            subTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.calverex.smart.base.R.dimen.ts_14)
            )
            subTitle?.setTextColor(itemView.context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n3))


            // A fresh drawable is loaded and tinted on each bind, which restores the arrow that
            // the no-description branch removes.
            val drawables = arrayOf(null, null, dr, null)
            TextViewDrawableShader.setDrawable(
                subTitle, drawables,
                ColorStateList.valueOf(ThingTheme.B6().n6)
            )
        }
    }
}
