/*
 * Shows an on/off row for accessibility mode whose state lives in EaaService, not in the cell.
 * onBindViewHolder reads the stored mode into the switch and registers the cell as its listener.
 * onCheckedChanged then asks for confirmation before writing a new mode and relaunching the app.
 * show() decides whether the row appears at all.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.eaa.api.EaaService
import com.calverex.smart.login.core.ThingLoginCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * Cell for accessibility  mode switch show item
 */
@ArcherCell(name = "personal_setting_accessibility",type = CellType.DEFAULT)
class AccessibilityModeCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    /**
     * Looked up once when the cell is created. It may be null, and every use below falls back to
     * false or skips the call.
     */
    private val eaaService =
        MicroContext.findServiceByInterface<EaaService>(EaaService::class.java.name)

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchTextBean().apply {
            text = context.getString(R.string.setting_accessible_switch_title)
            // A missing service reads as disabled, so the switch starts off.
            isOpen = eaaService?.isAccessibilityModeEnabled?:false
        }
        viewHolder.update(bean)
        // Set after update(bean), so the initial state written by update does not reach
        // onCheckedChanged from this cell.
        viewHolder.updateSwitchListener(this)

    }

    /**
     * Turning the switch away from the stored mode opens the confirm dialog. Moving it back to the
     * stored mode takes no action in this method.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked != (eaaService?.isAccessibilityModeEnabled ?: false)) {
            val context = buttonView.context
            ThingCommonDialog.Builder(context)
                .setTitle(context
                    .getString(R.string.setting_accessibility_switch_alert_title))
                    .setDialogType(0)
                    .setDoubleButtonsOrientation(1)
                    .setPositiveButton(context
                    .getString(com.calverex.smart.base.R.string.thing_confirm),object : IThingCommonDialog.OnClickListener{
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                           // Confirm writes the new mode, then relaunches the app after 1000 ms.
                           // With no service found, the stored mode reads false, so switching on
                           // still opens this dialog and confirm only relaunches.
                           eaaService?.accessibilityModeManager?.setAccessibilityModeEnabled(isChecked)
                           AppUtil.relaunchAppWithDelay(true, 1000L)
                        }
                    })
                    .setNegativeButton(context
                    .getString(com.calverex.smart.base.R.string.thing_cancel),object : IThingCommonDialog.OnClickListener{
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            // Cancel flips the switch back. That calls onCheckedChanged again with
                            // the stored mode, so no second dialog opens.
                            buttonView.isChecked = !isChecked
                        }

                    })
                .show()
        }
    }
    override fun onDestroy() {
        super.onDestroy()

    }

    override suspend fun show(): Boolean {
        val anonymousLogin = ThingLoginCore.newAnonymousInstance().isAnonymousLogin
        // The row shows only when all three hold: not a pad device, not an anonymous login, and
        // the pack config flag enableAccessibleMode is true. A missing flag counts as false.
        return !ThingPadUtil.isPadDevice() && !anonymousLogin && PackConfig.getBoolean(
            "enableAccessibleMode", false
        )
    }

}
