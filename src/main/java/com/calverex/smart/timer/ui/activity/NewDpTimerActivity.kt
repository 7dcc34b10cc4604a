/*
 * Shows a timer list that loads through the new DP timer repository and opens the setting screen
 * through the "addAlarm" route. The timer is passed on wrapped with group and device ids, and the
 * request code marks whether it is new or being edited.
 */
package com.calverex.smart.timer.ui.activity

import android.os.Bundle
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.stencil.bean.AlarmTimerWrapperBean

open class NewDpTimerActivity : TimerActivity() {
    override fun getRepository(): ITimerRepository<AlarmTimerBean> {
        return TimerRepositoryManager.getNewDpTimerRepository(
            ThingTimerService(),
            mTaskName,
            mDevId,
            mGroupId
        )
    }

    override fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        // Without a view model no wrapper can be built, so the tap is ignored.
        if (mViewModel == null) {
            return
        }
        val bundle = Bundle()
        val alarmTimerWrapperBean: AlarmTimerWrapperBean =
            mViewModel!!.getAlarmTimerWrapperBean(timerInfo)
        alarmTimerWrapperBean.groupId = mGroupId
        // For a group, devId carries the group id as text, so 12345L becomes "12345". With 0, the
        // devId from the view model's wrapper stays.
        if (mGroupId != 0L) {
            alarmTimerWrapperBean.devId = mGroupId.toString()
        }
        bundle.putParcelable("GWTIMER", alarmTimerWrapperBean)
        bundle.putAll(intent.extras)
        val params = UrlRouter.makeBuilder(
            this, "addAlarm", bundle, if (timerInfo == null) 2 else 1
        )
        UrlRouter.execute(params)
    }

}
