/*
 * Exposes the title, symbol and root views of one info row so InfoDisplayAdapter can change their
 * alignment and visibility on each bind.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.databinding.ActivatorItemInfoDisplayBinding

class InfoDisplayViewHolder(binding: ActivatorItemInfoDisplayBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val tvTitle: TextView = binding.tvTitle
    val tvSymbol: TextView = binding.tvSymbol
    val llRoot: LinearLayout = binding.llRoot
}
