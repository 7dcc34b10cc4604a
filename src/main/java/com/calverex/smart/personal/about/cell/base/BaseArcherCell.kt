/*
 * Base for list cells that pair each created view with a RecyclerView.ViewHolder of type T.
 * onCreateView asks the subclass for a holder and returns its itemView. onBindView later reads the
 * holder back from that view and passes it to onBindViewHolder, so any view handed to onBindView
 * must come from onCreateView here. onCreate passes the cell to containerControl.updateCell, and
 * most other lifecycle hooks do nothing.
 */
package com.calverex.smart.personal.about.cell.base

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

    override fun onActivityResult(requestCode: Int, resultCode:Int, data: Intent?) {

    }

    /**
     * Any exception thrown while casting the tag or inside onBindViewHolder is logged under TAG
     * and not rethrown. The result is null on every path.
     */
    override fun onBindView(view: View): IThingBaseData? {
        try {
            @Suppress("UNCHECKED_CAST")
            onBindViewHolder(view.getTag(R.id.thing_archer_view_holder_id) as T)
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }
        return null
    }

    /**
     * Subclasses fill in the holder here; it is the same object their onCreateViewHolder returned
     * for this view.
     */
    abstract fun onBindViewHolder(viewHolder: T)

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    override fun onDestroy() {}

    override fun onPause() {}

    override fun onCreateView(parent: ViewGroup): View? {
        val viewHolder = onCreateViewHolder(parent)
        // The holder is kept as a view tag so onBindView can find it again.
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_id, viewHolder)
        return viewHolder.itemView
    }

    /**
     * The returned holder's itemView becomes the cell's view, so it must be the root the holder
     * was built from.
     */
    abstract fun onCreateViewHolder(parent: ViewGroup): T

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun onResume() {}

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onStop() {}


}
