/*
 * Adapter over a fixed list of strings. Each row is a ConfigTextViewItemBinding whose tvTag shows
 * one entry, and a tap calls whatever listener setOnItemClickListener stored last.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.databinding.ConfigTextViewItemBinding

/** The gateway names of the gateway choice dialog; a tap hands the row's position to the listener. */
class ChooseConfigGatewayAdatper(private val context: Context, private val list: List<String>) :
    RecyclerView.Adapter<ChooseConfigGatewayAdatper.ViewHolder>() {

    /**
     * Null until set, so taps before then are ignored.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ConfigTextViewItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvTag.text = list[position]
        // The position is read at tap time through bindingAdapterPosition, not captured from this
        // bind, so it follows later moves. For a holder that has already been removed, it is
        // RecyclerView.NO_POSITION, which is -1.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }

    class ViewHolder(val binding: ConfigTextViewItemBinding) : RecyclerView.ViewHolder(binding.root)
}
