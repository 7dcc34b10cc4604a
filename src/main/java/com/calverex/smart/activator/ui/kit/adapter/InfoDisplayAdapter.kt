/*
 * Shows a list of text items, which may contain links, with a layout that depends on the count: a
 * single item is centred with its symbol hidden, while two or more are left-aligned with the
 * symbol shown.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.databinding.ActivatorItemInfoDisplayBinding

class InfoDisplayAdapter : RecyclerView.Adapter<InfoDisplayViewHolder>() {

    /**
     * Replacing the list does not notify the adapter, so the caller must call a notify method
     * afterwards.
     */
    var mDataList = listOf<CharSequence>()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: InfoDisplayViewHolder, position: Int) {
        // Both branches set all three properties because recycled holders keep the previous
        // layout, and with an empty list onBindViewHolder is never called.
        if (mDataList.size == 1) {
            holder.llRoot.gravity = Gravity.CENTER
            holder.tvSymbol.isVisible = false
            holder.tvTitle.gravity = Gravity.CENTER
        } else if (mDataList.size > 1) {
            holder.llRoot.gravity = Gravity.LEFT
            holder.tvSymbol.isVisible = true
            holder.tvTitle.gravity = Gravity.LEFT
        }
        // Lets link spans in the text respond to taps.
        holder.tvTitle.movementMethod = LinkMovementMethod.getInstance()
        holder.tvTitle.text = mDataList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoDisplayViewHolder {
        return InfoDisplayViewHolder(
            ActivatorItemInfoDisplayBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
