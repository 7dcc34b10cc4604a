/*
 * A settings-list switch row that controls whether a memory dump goes with a log upload. On bind
 * it copies dumpMemoryWhenUpload from the ApmStatusCtl singleton into a SwitchTextBean. The row is
 * shown only when showApmButton is set and canOpenMemoryDump accepts the context saved in
 * onCreate. Between onCreate and onDestroy the cell observes ApmStatusCtl events on ThingLiveBus,
 * and each event asks the container to refresh this row.
 */
package com.calverex.smart.personal.about.cell

import android.content.Context
import android.widget.CompoundButton
import app.obvivik.ObviVikToggleListener
import androidx.lifecycle.Observer
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.about.apm.ApmStatusCtl
import com.calverex.smart.personal.about.cell.base.SwitchTextCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder

@ArcherCell(
    name = "personal_about_mem_dump",
    type = CellType.DEFAULT
)
class OpenObviVikCell : SwitchTextCell(), Observer<ApmStatusCtl> {

    private var ctx: Context? = null

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        // The label uses the view holder's context rather than the saved ctx, which can be null.
        val ctx = viewHolder.itemView.context
        val cellBean = SwitchTextBean()
        val apmCtl = ApmStatusCtl.getInstance()
        cellBean.isOpen = apmCtl.dumpMemoryWhenUpload
        cellBean.text = ctx.getString(R.string.thing_open_mem_dump)
        viewHolder.update(cellBean)
        viewHolder.updateSwitchListener(ObviVikToggleListener())
    }

    override fun onChanged(t: ApmStatusCtl) {
        containerControl.updateCell(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingLiveBus.with(ApmStatusCtl::class.java).removeObserver(this)
    }

    override fun onCreate(context: Context?) {
        // Kept for show(), which runs without a view holder, and set before super.onCreate starts
        // the update whose show() reads it on an IO thread. It stays null if onCreate was given
        // null.
        ctx = context
        super.onCreate(context)
        // observeForever is tied to no lifecycle owner, so only the removeObserver in onDestroy
        // ends this subscription.
        ThingLiveBus.with(ApmStatusCtl::class.java).observeForever(this)
    }

    override suspend fun show(): Boolean {
        val apmStatusCtl = ApmStatusCtl.getInstance()
        return apmStatusCtl.showApmButton && apmStatusCtl.canOpenMemoryDump(ctx)
    }

    companion object {
        @JvmStatic
        fun onDumpMemoryToggled(button: CompoundButton, isOpen: Boolean) {
            ApmStatusCtl.getInstance().dumpMemoryWhenUpload = isOpen
        }
    }

}
