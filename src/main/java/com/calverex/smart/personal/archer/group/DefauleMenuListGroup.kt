/*
 * Styles a group of list rows as one rounded card with side insets. Cells share a grid row while
 * other items span the whole row, and the first and last rows have their outer corners clipped
 * round. Every row gets left and right margins, and the first row also gets a top margin. Margins
 * are added in onPostBindViewHolder and remembered in view tags, so onPreBindViewHolder can take
 * them off again when a recycled view is bound anew.
 */
package com.calverex.smart.personal.archer.group

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.personal.archer.IArcherGroupDecorator
import com.calverex.smart.theme.R
import kotlin.math.max

/**
 * 默认使用圆角的列表风格
 */
class DefauleMenuListGroup : IArcherGroup, IArcherGroupDecorator {

    private val marginLR = ThingThemeUtil.dp2px(MicroContext.getApplication(),16f)
    private val marginTB = ThingThemeUtil.dp2px(MicroContext.getApplication(),12f)
    /**
     * Null when no application is available; the single-row and first-row outlines then skip
     * setting a rounded rect.
     */
    private val radius = MicroContext.getApplication()?.resources?.getDimension(R.dimen.thing_theme_dimen_c3_1)

    override fun onCurrentListChanged(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        previousList: List<IArcherGroupDecorator.Item>,
        currentList: List<IArcherGroupDecorator.Item>
    ) {
       // Which row is first or last depends on the list size, so a size change rebinds every row
       // to redraw corners and margins. Changes that keep the same size are left to the adapter's
       // own updates.
       if(previousList.size != currentList.size) {
           adapter.notifyItemRangeChanged(0, currentList.size)
       }
    }

    override fun getSpanSize(
        items: List<IArcherGroupDecorator.Item>,
        localPosition: Int,
        globalPosition: Int,
        spanCount: Int
    ): Int {
        val item = items.getOrNull(localPosition)
        // A cell takes one span, while any other item, or a position outside the list, takes the
        // whole row.
        return if(item != null && item.isCell){
            1
        }else{
            spanCount
        }
    }

    override fun onPostBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        val lp = itemView.layoutParams
        val mlp = if (lp is RecyclerView.LayoutParams) {
            lp
        }else {
           null
        } ?: RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        // Only one row: all four corners are rounded.
        if(position == 0 && items.size - 1 == 0){
            itemView.clipToOutline = true
            itemView.outlineProvider = object : ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    outline.alpha = 0f
                    radius?.let {
                        outline.setRoundRect(
                            0,0, view.width , view.height  , it)
                    }
                }
            }
        }else if(position == 0){
            // First of several rows: the outline is drawn radius pixels taller than the view, so
            // the bottom corners fall outside it and only the top corners show round. For example,
            // a height of 100 and a radius of 12 give a 112-pixel-high rect.
            itemView.clipToOutline = true
            itemView.outlineProvider = object : ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    outline.alpha = 0f
                    radius?.let {
                        outline.setRoundRect(
                            0,0, view.width , (view.height+it).toInt()  , it)
                    }
                }
            }
        }else if(position == items.size - 1){
            // Last row: the outline starts radius pixels above the view, which hides the top
            // corners so only the bottom ones are rounded.
            itemView.clipToOutline = true
            itemView.outlineProvider = object : ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    outline.alpha = 0f
                    outline.setRoundRect(
                        0,(-radius!!).toInt(),
                        view.width , view.height , radius
                    )
                }
            }
        }else {
            // Middle rows are not clipped, and the provider is cleared, since a recycled view may
            // still hold a first or last row's outline.
            itemView.clipToOutline = false
            itemView.outlineProvider = null
        }

        val lr = marginLR
        val tb =if (position == 0) marginTB else 0
        // Margins are added to whatever the layout params already hold, so the amounts are stored
        // in tags for onPreBindViewHolder to remove. Without that step, each rebind of a recycled
        // view would grow the margins again.
        mlp.leftMargin += lr
        itemView.setTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_start , lr)

        mlp.rightMargin += lr
        itemView.setTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_end , lr)

        mlp.topMargin += tb
        itemView.setTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_top , tb)

        // Reassigning the params applies the new margins, including when a fresh params object was
        // built above.
        itemView.layoutParams = mlp
    }

    override fun onPreBindViewHolder(
        items: List<IArcherGroupDecorator.Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        val lp = itemView.layoutParams
        val mlp = if (lp is RecyclerView.LayoutParams) {
            lp
        }else {
            null
        } ?: RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        (itemView.getTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_start) as? Int)?.let {
            // Subtracts what the last post-bind added, never going below zero. For example, a left
            // margin of 48 with a tag of 48 returns to 0 before the next bind adds 48 again.
            mlp.leftMargin = max(0,mlp.leftMargin - it)
        }
        (itemView.getTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_end) as? Int)?.let {
            mlp.rightMargin = max(0,mlp.rightMargin - it)
        }
        (itemView.getTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_top) as? Int)?.let {
            mlp.topMargin = max(0,mlp.topMargin - it)
        }
        (itemView.getTag(com.calverex.smart.personal.archer.R.id.setting_archer_view_margin_bottom) as? Int)?.let {
            mlp.bottomMargin = max(0,mlp.bottomMargin - it)
        }

    }

    /**
     * This group is always shown.
     */
    override suspend fun show(): Boolean {
        return true
    }

}
