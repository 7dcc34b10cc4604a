/*
 * Base for list cells that pair with a RecyclerView.ViewHolder. onCreateView asks the subclass for
 * a holder and keeps it as a tag on the item view. onBindView fetches that holder back and passes
 * it to the subclass's onBindViewHolder. onCreate asks the container to rebind the cell right
 * away, and the other lifecycle hooks do nothing.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.setting.plug.R

/**
 * Archer框架Item的基类
 * 子类需要实现onCreateViewHolder和onBindViewHolder两个抽象函数
 */
abstract class BaseArcherCell<T : RecyclerView.ViewHolder> : AbsBaseArcherCell() {
    companion object {
        const val TAG = "BaseArcherCell"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * onCreateView must have tagged this view first. Any exception from the unchecked cast or from
     * onBindViewHolder is logged and swallowed, and the result is always null.
     */
    override fun onBindView(view: View): IThingBaseData? {
        try {
            val viewHolder = view.getTag(R.id.thing_archer_view_holder_id) as T
            onBindViewHolder(viewHolder)
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }
        return null
    }

    abstract fun onBindViewHolder(viewHolder: T)

    override fun onCreate(context: Context?) {
        // Subclasses that override onCreate without calling super, such as EmptyHeaderCell and
        // PlaceholderCell, skip this initial rebind.
        containerControl.updateCell(this)
    }

    override fun onCreateView(parent: ViewGroup): View? {
        val viewHolder = onCreateViewHolder(parent)
        // The holder is stored under a fixed id, so onBindView can recover it from the view alone.
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_id, viewHolder)
        return viewHolder.itemView
    }

    abstract fun onCreateViewHolder(parent: ViewGroup): T

    override fun onDestroy() {

    }

    override fun onPause() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onResume() {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onStop() {

    }
}
