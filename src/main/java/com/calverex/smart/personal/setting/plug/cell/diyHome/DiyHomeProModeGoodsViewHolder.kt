/*
 * Lays out a row of pro-mode rights inside the item's container, sizing each cell from the screen
 * width, and opens a centered description dialog when a cell is tapped. update rebuilds the row
 * from the given list on every bind, and showDiyRightDescDialog is reached only through each
 * cell's click listener, where it shows the tapped item's title, description and description
 * image.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.personal.core.bean.ProRightDataBean
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil

class DiyHomeProModeGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container = itemView.findViewById<LinearLayout>(R.id.container)

    fun update(data: ArrayList<ProRightDataBean>) {
        // Usable row width is the screen width minus the thing_mg_32 margin dimension.
        val i = ThingScreenUtils.getScreenWidth() - itemView.context.resources.getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_mg_32)
        // Up to four items share the width evenly; with more, each cell takes two sevenths.
        // Integer division applies: with 1000 px, four items get 250 px each, while five get
        // 1000/7*2 = 284 px each, 1420 px in all, wider than the row.
        val i1 = if (data.size <= 4) {
            i / 4
        } else {
            i / 7 * 2
        }
        // Clears the cells from an earlier bind so that rebinding does not append duplicates.
        if ((container?.childCount ?: 0) > 0) {
            container?.removeAllViews()
        }
        data.forEach { rightItem ->
            val view = LayoutInflater.from(itemView.context)
                .inflate(R.layout.personal_diy_home_progoods_item_right, null, false)
            view.layoutParams = ViewGroup.LayoutParams(i1, ViewGroup.LayoutParams.MATCH_PARENT)
            view.tag = rightItem
            view?.findViewById<SimpleDraweeView>(R.id.icon)?.setImageURI(rightItem.icon)
            view?.findViewById<TextView>(R.id.text)?.text = rightItem.title
            view?.setOnClickListener {
                showDiyRightDescDialog(it.context, rightItem)
            }
            container?.addView(view)
        }
    }

    private fun showDiyRightDescDialog(context: Context?, proRightDataBean: ProRightDataBean?) {
        if (context == null) {
            return
        }
        // Only Activity or Service contexts get a dialog; any other context returns without
        // showing anything.
        if (context !is Activity && context !is Service) {
            return
        }
        val dialog = View.inflate(context, R.layout.layout_content_right_item_img_desc, null)
        val builder = Dialog(context)
        builder.setContentView(dialog)
        builder.setCanceledOnTouchOutside(false)
        builder.window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.CENTER
            // The dim behind the dialog follows the alpha of the theme's B1 n8 color, so an alpha
            // of 128 gives a dim amount of about 0.5.
            val alpha = ColorUtil.alpha(ThingTheme.B1().n8)
            params.dimAmount = alpha / 255.0F
            window.setAttributes(params)
            // A transparent window background means only the inflated layout's own drawing is
            // visible.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        val layoutParams = dialog.layoutParams
        if (layoutParams != null) {
            val width = ThingThemeUtil.dp2px(context, 311f)
            val margin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P8))
            // The width is 311 dp, shrunk when needed to fit the screen width minus a P8 margin on
            // each side.
            val dp2px = width.coerceAtMost(context.resources.displayMetrics.widthPixels - 2 * margin)
            layoutParams.width = dp2px
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialog.findViewById<TextView>(R.id.tv_title).text = proRightDataBean?.title
        dialog.findViewById<TextView>(R.id.tv_tip).text = proRightDataBean?.desc
        dialog.findViewById<SimpleDraweeView>(R.id.imgdesc).setImageURI(proRightDataBean?.descImg)
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            builder.dismiss()
        }
        builder.show()
    }
}
