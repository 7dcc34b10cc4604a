/*
 * Draws one clickable text row with the cloud app caption; a tap starts the cloud project list for
 * a result.
 */
package com.calverex.smart.personal.account.security.plug.cell.cloudproject

import android.app.Activity
import android.content.Intent
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.cell.base.ClickableTextCell
import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

/**
 * The row of the cloud-project group: it opens the list of authorised cloud projects, which
 * answers RESULT_OK (request 150, see CloudProjectCell) once a project is unbound.
 */
@ArcherCell(name = "personal_account_security_cloud_project_item", type = CellType.DEFAULT)
class CloudProjectItemCell : ClickableTextCell(), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        // A fresh bean is built on each bind instead of being kept on the cell.
        viewHolder.update(ClickableTextBean().apply {
            text = viewHolder.itemView.context.getString(R.string.thing_cloud_app)
        })
        // The cell itself is the listener, so every holder it binds shares one onClick.
        viewHolder.itemView.setOnClickListener(this)
    }

    /**
     * Only an Activity context can start for a result; any other context makes the tap do nothing.
     * The answer arrives in that activity's onActivityResult with code 150.
     */
    override fun onClick(v: View) {
        (v.context as? Activity)?.startActivityForResult(Intent(v.context, CloudProjectListActivity::class.java), 150)
    }
}
