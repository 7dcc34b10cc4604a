/*
 * Adapts offline reminder requests to two sources: support, status and toggle calls go to the
 * device offline reminder manager, while the warning text goes to OfflineBusiness. Each method
 * only forwards the caller's listener, so results and errors arrive on whatever callback the
 * source uses.
 */
package com.calverex.smart.device.offlinereminder.data.repository

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import javax.inject.Inject

@SuppressLint("ThingCheckDestroy")
class OfflineReminderRepository @Inject constructor(
    private val business: OfflineBusiness
) : IOfflineReminderRepository {
    /**
     * Read once from the DeviceBusinessDataManager singleton when the repository is built, and it
     * may be null.
     */
    var manager: IDeviceOfflineReminderManager? =
        DeviceBusinessDataManager.getInstance().deviceOfflineReminderManager

    override fun getIsSupportOffLine(
        hdId: String?,
        resultListener: Business.ResultListener<IsSupportOffLineBean>
    ) {
        // With a null manager nothing is requested and the listener is not called, which also
        // holds for the status and toggle methods.
        manager?.let {
            it.getOfflineReminderSupportStatus(hdId, resultListener)
        }

    }

    override fun getOffLineWarnStatus(
        hdId: String?,
        listener: Business.ResultListener<ArrayList<OffLineStatusBean>>
    ) {
        manager?.let {
            it.getOfflineReminderStatus(
                hdId,
                listener
            )
        }

    }

    override fun getOffLineWarnText(resultListener: Business.ResultListener<OffLineWarnText>) {
        business.getOffLineWarnText(resultListener)
    }

    override fun uploadOffLineWarnStatus(
        hdid: String?,
        isWarn: Boolean,
        listener: Business.ResultListener<Boolean>
    ) {
        manager?.let { it.updateOfflineReminderStatus(hdid, isWarn, listener) }

    }
}
