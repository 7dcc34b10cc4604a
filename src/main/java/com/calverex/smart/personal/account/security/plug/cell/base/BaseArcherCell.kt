/*
 * Adapts the AbsBaseArcherCell lifecycle to a typed RecyclerView view holder. onCreateView asks
 * the subclass for a holder and stores it as a tag on the holder's item view. onBindView reads
 * that tag back and passes it to onBindViewHolder. The tag key is the only link between these two
 * calls, so a view must have come from onCreateView before onBindView can bind it. onCreate asks
 * containerControl to update this cell, and every other lifecycle callback is empty unless a
 * subclass overrides it.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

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

abstract class BaseArcherCell<T : RecyclerView.ViewHolder> : AbsBaseArcherCell() {

    companion object {
        const val TAG = "BaseArcherCell"
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindView(view: View): IThingBaseData? {
        // The cast to T is unchecked because T is erased. A missing tag or a holder of another
        // type therefore fails here or inside onBindViewHolder. The exception is logged under TAG,
        // and the bind is skipped.
        try {
            // The view holder is stored on the item view in onCreateView
            val holder = view.getTag(R.id.thing_archer_view_holder_id) as T
            onBindViewHolder(holder)
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }
        // Null is returned on success and on failure, so binding never reports a data object.
        return null
    }

    abstract fun onBindViewHolder(viewHolder: T)

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    override fun onCreateView(parent: ViewGroup): View? {
        val viewHolder = onCreateViewHolder(parent)
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_id, viewHolder)
        return viewHolder.itemView
    }

    abstract fun onCreateViewHolder(parent: ViewGroup): T

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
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

    override fun onDestroy() {
    }
}
