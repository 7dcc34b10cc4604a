/*
 * Single-choice list of strings where only the row at selectedPosition shows its check icon. The
 * starting choice comes from the constructor, and clicking a row moves the choice and redraws just
 * the old and new rows. Callers read selectedPosition to learn the choice.
 */
package com.calverex.smart.timer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R

class ChooseOptionAdapter(list: List<String>, private val isSelect: Int) :
    RecyclerView.Adapter<ChooseOptionAdapter.ChooseOptionHolder>() {

    private val dataList: List<String> = list

    var selectedPosition = 0
        private set

    init {
        // No range check is made, so a value outside the list leaves every row without an icon
        // until a row is clicked.
        selectedPosition = isSelect
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ChooseOptionHolder, position: Int) {
        val option: String = dataList[position]
        holder.option.setText(option)
        if (position == selectedPosition) {
            // 设置选中
            holder.isSelected.setVisibility(View.VISIBLE)
        } else {
            holder.isSelected.setVisibility(View.GONE)
        }
        holder.itemView.setOnClickListener { v: View? ->
            val lastSelectedPosition = selectedPosition
            // Example: with row 2 selected, clicking row 0 sets selectedPosition to 0 and redraws
            // rows 2 and 0, hiding one icon and showing the other; clicking the selected row
            // redraws it twice.
            selectedPosition = holder.getPosition()
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(selectedPosition) // 通知项目重绘
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseOptionHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.panel_choose_list_item, parent, false)
        return ChooseOptionHolder(itemView)
    }

    class ChooseOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val option: TextView = itemView.findViewById<TextView>(R.id.tv_option)
        val isSelected: ImageView = itemView.findViewById<ImageView>(R.id.iv_selected)
    }
}
