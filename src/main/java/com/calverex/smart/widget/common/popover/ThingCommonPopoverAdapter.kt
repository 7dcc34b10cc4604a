/*
 * A RecyclerView adapter that binds each popover option to an item row holding an icon and a text
 * label. An option's icon is shown only when isShowCpIcon is true and the option's icon supplies a
 * drawable. Icons that implement the label interfaces also set the row's text size, text colour,
 * icon colour filter and bold style. A click reports the row's position and name, and both
 * setOptions and setIconVisible redraw every row.
 */
package com.calverex.smart.widget.common.popover

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.text.IThingCommonPopoverOptionLabelIcon
import com.calverex.smart.widget.common.popover.option.text.IThingCommonPopoverOptionLabelTextIcon
import java.util.Objects

class ThingCommonPopoverAdapter :
    RecyclerView.Adapter<ThingCommonPopoverAdapter.ThingCommonPopoverViewHolder>() {
    /**
     * setOptions replaces this list wholesale, and the list is read only during binding.
     */
    private var mOptions: List<ThingCommonPopoverOption> = emptyList()
    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null
    var isShowCpIcon: Boolean = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ThingCommonPopoverViewHolder {
        return ThingCommonPopoverViewHolder(
            Objects.requireNonNull(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.thing_common_popover_item_layout, parent,
                    false
                )
            )
        )
    }

    override fun onBindViewHolder(holder: ThingCommonPopoverViewHolder, position: Int) {
        val option = mOptions[position]
        val icon = option.icon

        val drawable = icon?.drawable

        if (drawable != null) {
            holder.mIvIcon.setImageDrawable(drawable)
        }

        holder.mIvIcon.visibility = if (isShowCpIcon) View.VISIBLE else View.GONE
        // This assignment replaces the one above it, so the icon is hidden whenever the option has
        // no drawable, even when icons are enabled.
        holder.mIvIcon.visibility = if (isShowCpIcon && drawable != null) View.VISIBLE else View.GONE

        // Rows whose icon is not a label icon skip all of this styling.
        if (option.icon is IThingCommonPopoverOptionLabelIcon) {
            val textSize = (option.icon as IThingCommonPopoverOptionLabelIcon).textSize

            textSize?.let {
                // The size is applied in pixels, not sp.
                holder.mTvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }

            val textColor = (option.icon as IThingCommonPopoverOptionLabelIcon).textColor

            textColor?.let {
                holder.mTvOption.setTextColor(textColor!!)
                // The same colour tints the text and, through SRC_IN, the icon.
                holder.mIvIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            }

            val boldStyle = (option.icon as? IThingCommonPopoverOptionLabelTextIcon)?.boldStyle
            boldStyle?.let {
                if (it) {
                    holder.mTvOption.setTypeface(
                        holder.mTvOption.getTypeface(),
                        Typeface.BOLD
                    )
                } else {
                    holder.mTvOption.setTypeface(
                        holder.mTvOption.getTypeface(),
                        Typeface.NORMAL
                    )
                }
            }
        }

        holder.mTvOption.text = option.name

        // The position is captured when the row is bound. A null name is reported as an empty
        // string, so a row with no name reports (position, "").
        holder.itemView.setOnClickListener {
            mCommonPopoverListener?.onItemClick(position, option.name ?: "")
        }
    }

    override fun getItemCount(): Int {
        return mOptions.size
    }

    fun setItemClickListener(listener: IThingCommonPopoverItemListener?) {
        this.mCommonPopoverListener = listener
    }

    fun setIconVisible(isShow: Boolean) {
        this.isShowCpIcon = isShow
        // With no options there are no rows to redraw, so no notification is sent.
        if (mOptions.isEmpty()) {
            return
        }
        notifyDataSetChanged()
    }

    fun setOptions(options: List<ThingCommonPopoverOption>) {
        mOptions = options
        notifyDataSetChanged()
    }

    inner class ThingCommonPopoverViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ThingImageView = itemView.findViewById(R.id.iv_icon)
        val mTvOption: TextView = itemView.findViewById(R.id.tv_option)
    }
}
