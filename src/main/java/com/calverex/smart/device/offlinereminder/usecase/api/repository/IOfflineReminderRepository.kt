/*
 * Callback-style data source for the offline reminder: no method returns a value, and each hands
 * its result to a Business.ResultListener typed by the bean it answers with.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.repository

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText

/** Where the offline reminder's data comes from (OfflineReminderRepository). */
interface IOfflineReminderRepository {
    fun getIsSupportOffLine(hdId: String?, resultListener: Business.ResultListener<IsSupportOffLineBean>)

    /**
     * Answers with a list, so a caller must pick the reminder's entry out of the device's other
     * functions.
     */
    fun getOffLineWarnStatus(hdId: String?, listener: Business.ResultListener<ArrayList<OffLineStatusBean>>)

    /**
     * Takes no device id: the warning text is one value of the client config, the same for every
     * device.
     */
    fun getOffLineWarnText(resultListener: Business.ResultListener<OffLineWarnText>)

    /**
     * isWarn is the switch state to upload; the listener's Boolean carries the answer.
     */
    fun uploadOffLineWarnStatus(hdid: String?, isWarn: Boolean, listener: Business.ResultListener<Boolean>)
}
