/*
 * Shows a "device upgrade" settings row whose red dot marks available updates, and only when an
 * upgrade service is registered. Binding draws the title and the dot from the cached hasUpdate
 * flag. Tapping the row opens the service's upgrade screen and sets needCheckRedDot, so the next
 * onResume asks the service again on an IO thread. A successful answer is stored in hasUpdate and
 * the container is asked to rebind the cell; a thrown error leaves the old dot unchanged.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.api.IPlugPersonalSettingDeviceUpgradeService
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ArcherCell(
    name = "personal_setting_device_upgrades", type = CellType.DEFAULT
)
class DeviceUpgradesCell : ClickableTextCell(), View.OnClickListener {

    /**
     * Resolved lazily on first use and may be null; every call site treats a missing service as a
     * silent no-op.
     */
    private val deviceUpgradeService by lazy {
        MicroContext.findServiceByInterface(IPlugPersonalSettingDeviceUpgradeService::class.java.name) as IPlugPersonalSettingDeviceUpgradeService?
    }

    companion object {
        const val TAG = "DeviceUpgradesCell"
    }

    private var mContext: Context? = null
    /**
     * Starts true so the first onResume after creation runs a check without a prior click.
     */
    private var needCheckRedDot = true
    private var hasUpdate = false

    override suspend fun show(): Boolean {
        // With no registered service the row is hidden, since the elvis falls back to false.
        return  deviceUpgradeService?.show() ?: false
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val clickableTextBean = ClickableTextBean()
        clickableTextBean.let {
            it.text = context.getString(R.string.thing_device_upgrade_title)
            it.isHasNew = hasUpdate
        }
        viewHolder.update(clickableTextBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Re-arms the check so returning from the upgrade screen refreshes the red dot in
        // onResume.
        needCheckRedDot = true
        deviceUpgradeService?.gotoDeviceUpgrade(v.context)
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        this.mContext = context
    }

    override fun onResume() {
        super.onResume()
        if (needCheckRedDot) {
            // Cleared before checking, so a resume whose context is not a LifecycleOwner skips the
            // check and does not retry until the next click.
            needCheckRedDot = false
            checkRedDot()
        }
    }

    private fun checkRedDot() {
        // The coroutine is tied to the host's lifecycle, so a check still running when that host
        // is destroyed is cancelled.
        if (mContext != null && mContext is LifecycleOwner) {
            (mContext as LifecycleOwner).lifecycleScope.launch {
                // null means the check failed; a missing service counts as no update
                val hasUpdate: Boolean? = withContext(Dispatchers.IO) {
                    try {
                        deviceUpgradeService?.checkHasUpdate() == true
                    } catch (e: Exception) {
                        L.e(TAG, e.message)
                        null
                    }
                }
                if (hasUpdate != null) {
                    // The local hasUpdate shadows the field, hence the explicit this@ qualifier;
                    // updateCell then triggers onBindViewHolder to redraw the dot.
                    this@DeviceUpgradesCell.hasUpdate = hasUpdate
                    containerControl.updateCell(this@DeviceUpgradesCell)
                }
            }
        }
    }
}
