/*
 * Lists the rooms and devices included in a batch firmware upgrade, with one summary header row
 * above one row per room. Position 0 is always the header, and every later position maps to the
 * bean one index earlier. The header's device total is summed when its holder is created and then
 * passed into that holder, so rebinding shows that same snapshot. Each room row shows the home
 * name and a wrapping set of single-line device-name chips that are rebuilt on every bind.
 */
package com.calverex.smart.ota.ui.kit.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean

/**
 * The header is not stored in items, so every list position used for items must be shifted down by
 * one.
 */
class BatchOtaInfoListAdapter(private val items: List<BatchOtaListUIBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count is fixed when the holder is constructed, and bind only formats it and never
     * recomputes it.
     */
    class HeaderViewHolder(itemView: View, private val count: Int) : RecyclerView.ViewHolder(itemView) {
        private val mBatchOtaTipTextView: TextView? = itemView.findViewById(R.id.dialog_tip_tv)

        fun bind() {
            val textView = this.mBatchOtaTipTextView
            // If the inflated header layout has no dialog_tip_tv view, binding leaves the header
            // untouched.
            if (textView == null) {
                return
            }
            // The device total is formatted into the tip string, so a count of 5 produces the tip
            // text with 5 substituted.
            textView.setText(itemView.getContext().getString(R.string.ota_batch_upgrade_alert_tips, Integer.valueOf(this.count)))
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val deviceNamesLayout: FlexboxLayout
        private val roomNameTextView: TextView

        init {
            roomNameTextView = itemView.findViewById(R.id.room_name)
            deviceNamesLayout = itemView.findViewById(R.id.fl_dev_list)
        }

        private fun dpToPx(dp: Int): Int {
            return (dp * itemView.getContext().getResources().getDisplayMetrics().density).toInt()
        }

        @RequiresApi
        fun bind(item: BatchOtaListUIBean) {
            roomNameTextView.setText(item.homeName)
            // Holders are recycled between rooms, so without clearing, the chips of a previously
            // bound room would pile up with the new ones.
            deviceNamesLayout.removeAllViews()
            for (devName in item.devNameList) {
                val deviceNameTextView = TextView(itemView.getContext())
                // The (-2, -2) pair asks for wrap-content width and height, so each chip is only
                // as wide as its name.
                val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams(-2, -2))
                params.order = 1
                params.flexGrow = 0.0f
                // Shrinking is allowed so that a long name on a narrow line can be squeezed, and
                // it then ends in an ellipsis because of the single-line setting below.
                params.flexShrink = 1.0f
                params.alignSelf = -1
                params.flexBasisPercent = -1.0f
                params.minWidth = -1
                params.minHeight = -1
                params.maxWidth = 16777215
                params.maxHeight = 16777215
                // The same dimension is used for the end margin and the bottom margin, so chips
                // get equal gaps side by side and between wrapped lines.
                params.setMarginEnd(deviceNameTextView.getResources().getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_mg_8))
                params.bottomMargin = deviceNameTextView.getResources().getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_mg_8)
                deviceNameTextView.setLayoutParams(params)
                deviceNameTextView.setText(devName)
                deviceNameTextView.setTextColor(deviceNameTextView.getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3_n3))
                deviceNameTextView.setBackgroundResource(R.drawable.ota_dev_name_text_background)
                deviceNameTextView.setMaxLines(1)
                deviceNameTextView.setEllipsize(TextUtils.TruncateAt.END)
                deviceNamesLayout.addView(deviceNameTextView)
            }
        }
    }

    /**
     * For example, 3 rooms give 4 rows: the header plus 3 room rows.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    /**
     * Binding is chosen by holder class, not by view type. Position 1 binds items[0], position 2
     * binds items[1], and so on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            (holder as HeaderViewHolder).bind()
        } else if (holder is ItemViewHolder) {
            (holder as ItemViewHolder).bind(items.get(position - 1))
        }
    }

    /**
     * For rooms holding 2 and 3 device names, the header holder is built with a count of 5.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var count = 0
        if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ota_bottom_dialog_recycle_header, parent, false)
            // The header shows the total number of devices across all rooms
            for (bean in items) {
                count += bean.devNameList.size
            }
            return HeaderViewHolder(view, count)
        }
        // Any view type other than the header gets the room-row layout.
        val view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ota_bottom_dialog_recycle_item_dev, parent, false)
        return ItemViewHolder(view2)
    }

    companion object {
        private val VIEW_TYPE_HEADER = 0
        private val VIEW_TYPE_ITEM = 1
    }
}
