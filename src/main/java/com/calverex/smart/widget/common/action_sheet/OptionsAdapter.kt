/*
 * Shows each option string as a ThingButton of fixed height. Clicks report the bound position
 * through onItemClickListener.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton

class OptionsAdapter(
    private val context: Context,
    private val options: List<CharSequence>,
    private val isAllCaps:Boolean = false
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
    /**
     * Theme text height "T6.h" plus 32 dp, converted to pixels. For example, a T6.h of 16 gives 48
     * dp per row.
     */
    private val optionHeight =
        ThingThemeUtil.dp2px(
            context,
            ThingTheme.getDimen("T6.h") + 8f * 4
        )

    /**
     * While this is null, clicks do nothing. It is read when a click happens, so it can be set
     * after binding.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val opt = options[position]
        holder.optionView.apply {
            setAllCaps(this@OptionsAdapter.isAllCaps)
            text = opt
            setOnClickListener {
                // The position is captured at bind time, so the callback gets the index the row
                // was bound with.
                onItemClickListener?.invoke(position)
            }
        }
    }

    /**
     * The view is inflated against parent for its layout params but not attached, because
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        (LayoutInflater.from(context).inflate(
            R.layout.thing_common_actionsheet_option_button,
            parent,
            false
        ) as ThingButton).apply {
            // Overrides the inflated params: full width, and optionHeight for every row.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                optionHeight
            )
        }.let {
            OptionViewHolder(it)
        }

    class OptionViewHolder(val optionView: ThingButton) : RecyclerView.ViewHolder(optionView)
}
