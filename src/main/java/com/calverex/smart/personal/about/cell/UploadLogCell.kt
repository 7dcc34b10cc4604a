/*
 * A clickable text row whose tap routes to upload_log_action with the action showLogUploadDialog.
 * Before routing it looks up SchemeService in the MicroContext service manager and does nothing
 * when the service is absent or has no module class for that target. The bundle also carries the
 * memory and thread stack dump flags from ApmStatusCtl, which the two switch cells set.
 */
package com.calverex.smart.personal.about.cell

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.SchemeService
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.about.apm.ApmStatusCtl
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(
    name = "personal_about_upload_log",
    type = CellType.DEFAULT
)
class UploadLogCell : ClickableTextCell(){

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val ctx = viewHolder.itemView.context
        val cellBean = ClickableTextBean()
        cellBean.text = ctx.getString(R.string.action_upload_log)
        viewHolder.update(cellBean)
        viewHolder.itemView.setOnClickListener { view ->
            doUploadLog(view.context)
        }
    }

    private fun doUploadLog(ctx: Context) {
        val serviceMgr = MicroContext.getServiceManager()
        // Casting to SchemeService? lets a null lookup through, and the ?. call then leaves clazz
        // null.
        val schemeService = serviceMgr.findServiceByInterface(SchemeService::class.java.name) as SchemeService?
        val clazz = schemeService?.getModuleClassByTarget("upload_log_action")
        // Nothing to do when no module handles the upload log route
        clazz ?: return

        val bundle = Bundle()
        bundle.putString("action", "showLogUploadDialog")
        val apmCtl = ApmStatusCtl.getInstance()
        // The flags are read at tap time, so a switch toggled just before tapping changes what is
        // requested.
        bundle.putBoolean("dumpMemory", apmCtl.dumpMemoryWhenUpload)
        bundle.putBoolean("dumpThreadStack", apmCtl.dumpStackWhenUpload)
        val builder = UrlRouter.makeBuilder(ctx, "upload_log_action", bundle)
        UrlRouter.execute(builder)
    }
}
