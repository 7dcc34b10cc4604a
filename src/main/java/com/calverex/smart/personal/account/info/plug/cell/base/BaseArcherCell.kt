/*
 * Base for list cells that keep their RecyclerView holder on the item view. onCreateView builds
 * the holder through the subclass and stores it as a view tag, and onBindView reads that tag back
 * and passes it to the subclass binder. Binding therefore needs a view made by this cell's
 * onCreateView. onCreate asks the container to refresh this cell, and the other lifecycle hooks do
 * nothing.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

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

    abstract fun onBindViewHolder(viewHolder: T)

    abstract fun onCreateViewHolder(parent: ViewGroup): T

    override fun onBindView(view: View): IThingBaseData? {
        try {
            // The cast is unchecked. A missing tag or a holder of another type surfaces as an
            // exception, which the catch logs instead of rethrowing.
            val viewHolder = view.getTag(R.id.thing_archer_view_holder_id) as T
            onBindViewHolder(viewHolder)
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }
        // Null is returned every time, whether or not binding succeeded.
        return null
    }

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    override fun onCreateView(parent: ViewGroup): View? {
        val holder = onCreateViewHolder(parent)
        holder.itemView.setTag(R.id.thing_archer_view_holder_id, holder)
        return holder.itemView
    }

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

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }
}
