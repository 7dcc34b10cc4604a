/*
 * A settings-list switch row for thread stack dumps on log upload: it binds dumpStackWhenUpload,
 * is visible only when showApmButton holds and canOpenThreadStackTracker accepts the saved ctx,
 * and refreshes on ApmStatusCtl events from ThingLiveBus between onCreate and onDestroy.
 */
package com.calverex.smart.personal.about.cell

import android.content.Context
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
    name = "personal_about_thread_stack_dump",
    type = CellType.DEFAULT
)
class OpenThreadStackDumpCell: SwitchTextCell(), Observer<ApmStatusCtl> {

    private var ctx: Context? = null

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val ctx = viewHolder.itemView.context
        val cellBean = SwitchTextBean()
        val apmCtl = ApmStatusCtl.getInstance()
        cellBean.isOpen = apmCtl.dumpStackWhenUpload
        cellBean.text = ctx.getString(R.string.thing_open_stack_dump)
        viewHolder.update(cellBean)
        // The new state is always stored, but tracing is started only when switching on; switching
        // off just clears the flag and stops nothing here.
        viewHolder.updateSwitchListener { _, isOpen ->
            ApmStatusCtl.getInstance().dumpStackWhenUpload = isOpen
            if (isOpen) {
                ApmStatusCtl.getInstance().openThreadStackTrace(ctx.applicationContext)
            }
        }
    }

    override fun onChanged(t: ApmStatusCtl) {
        containerControl.updateCell(this)
    }

    override fun onCreate(context: Context?) {
        // Set before super.onCreate because show() reads it; a null context given here reaches
        // canOpenThreadStackTracker as null.
        ctx = context
        super.onCreate(context)
        ThingLiveBus.with(ApmStatusCtl::class.java).observeForever(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this removal the forever observer would keep refreshing a destroyed cell.
        ThingLiveBus.with(ApmStatusCtl::class.java).removeObserver(this)
    }

    override suspend fun show(): Boolean {
        val ctl = ApmStatusCtl.getInstance()
        return ctl.showApmButton && ctl.canOpenThreadStackTracker(ctx)
    }

}
