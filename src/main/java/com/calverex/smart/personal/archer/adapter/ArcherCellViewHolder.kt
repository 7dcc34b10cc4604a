package com.calverex.smart.personal.archer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain holder that only wraps the view a cell created.
 */
class ArcherCellViewHolder(view: View) : RecyclerView.ViewHolder(view)
