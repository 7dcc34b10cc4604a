/*
 * Backs the timer list screen. initData stores the device, gateway, repeat mode and data-point
 * list together with a use case. User actions set the loading flag and call that use case, and its
 * callbacks write results into LiveData fields that the view observes. Every write goes through
 * toMutable, so the public fields stay typed as read-only LiveData. It also builds the wrapper
 * bean for a new timer or an existing one, applying the repeat mode to the timer's loops.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.ui.adapter.TimerListAdapter
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.stencil.bean.AlarmDpBean
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class TimerViewModel : ViewModel(),
    ITimerUseCase.ICallback, TimerListAdapter.OnModifyTimerListener {

    /**
     * Null until initData runs, so the safe calls skip any action made earlier.
     */
    @JvmField
    protected var timerUS: ITimerUseCase? = null
    @JvmField
    protected var mDevId: String = ""
    @JvmField
    protected var mGwid: String = ""
    @JvmField
    protected var mRepeatMode: Int = 0
    @JvmField
    protected var mTaskName: String = ""
    @JvmField
    protected var mAlarmDpBeanList: List<AlarmDpBean>? = null
    @JvmField
    val listData: LiveData<List<AlarmTimerBean>> = MutableLiveData()
    @JvmField
    val showLoading: LiveData<Boolean> = MutableLiveData()
    @JvmField
    val showErrorTip: LiveData<Result> = MutableLiveData()
    @JvmField
    var updateListSwitch: LiveData<String> = MutableLiveData()
    @JvmField
    var deleteTimer: LiveData<String> = MutableLiveData()

    open fun initData(
        id: String,
        gwid: String,
        repeatMode: Int,
        taskName: String?,
        alarmDpBeanList: List<AlarmDpBean>?,
        usecase: ITimerUseCase
    ) {
        mDevId = id
        mGwid = gwid
        timerUS = usecase
        mRepeatMode = repeatMode
        mTaskName = taskName ?: ""
        mAlarmDpBeanList = alarmDpBeanList
        // The list must be non-null here even though the parameter allows null. Each data point's
        // realSelected starts equal to its selected value.
        alarmDpBeanList!!.forEach { it.realSelected = it.selected }
    }

    open fun updateTimerStatus(id: String, status: Int) {
        showLoading.toMutable().value = true
        // Status 0 maps to CLOSE and any other value, such as 1, maps to OPEN. The loading flag is
        // cleared later by updateStatusSuccess or error.
        val destroy = if (status == 0) {
            TimerUpdateEnum.CLOSE
        } else {
            TimerUpdateEnum.OPEN
        }
        timerUS?.updateSingleTimerStatus(mDevId, id, destroy)
    }

    open fun getInfo() {
        showLoading.toMutable().value = true
        // Refresh goes by gateway id, whereas single-timer updates and deletes go by device id.
        timerUS?.refreshList(mGwid)
    }

    open fun deleteTimer(bean: AlarmTimerBean) {
        showLoading.toMutable().value = true
        timerUS?.deleteSingleTimer(mDevId, bean.groupId)
    }

    override fun <D : AlarmTimerBean> newList(list: List<D>) {
        showLoading.toMutable().value = false
        listData.toMutable().value = list
    }

    override fun updateStatusSuccess(groupId: List<String>) {
        showLoading.toMutable().value = false
        // setValue delivers to active observers at once, so each groupId reaches them in turn. An
        // inactive observer receives only the last one.
        groupId.forEach {
            updateListSwitch.toMutable().value = it
        }
    }

    override fun bleUpdateStatusSuccess(groupId: List<String>) {
    }

    override fun deleteSuccess(groupId: List<String>) {
        showLoading.toMutable().value = false
        groupId.forEach {
            deleteTimer.toMutable().value = it
        }
    }

    override fun bleDeleteSuccess(groupId: List<String>) {
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return timerUS?.getSchema(id)
    }

    override fun getGroupBean(id: Long): GroupBean? {
        return timerUS?.getGropBean(id)
    }

    override fun error(code: String?, detail: String) {
        showLoading.toMutable().value = false
        showErrorTip.toMutable().value = Result(code, detail)
    }

    override fun deviceOffline() {
    }

    override fun deviceError(code: Int, msg: String?) {
    }

    override fun syncBleDataComplete() {
    }


    /**
     * With no bean, mode is 0 and a fresh timer is made at the current time in the default time
     * zone. Otherwise mode is 1 and the given bean itself is wrapped, so the loops change below
     * also alters the caller's object.
     */
    open fun getAlarmTimerWrapperBean(alarmTimerBean: AlarmTimerBean?): AlarmTimerWrapperBean {
        val alarmTimerWrapperBean = AlarmTimerWrapperBean()
        if (alarmTimerBean == null) {
            alarmTimerWrapperBean.mode = 0
            val bean = AlarmTimerBean()
            bean.time = nowTime
            bean.timezoneId = TimeZone.getDefault().id
            alarmTimerWrapperBean.alarmTimerBean = bean
        } else {
            alarmTimerWrapperBean.mode = 1
            alarmTimerWrapperBean.alarmTimerBean = alarmTimerBean
        }
        // Repeat mode 1 sets loops to seven '0' characters and mode 2 to seven '1' characters. Any
        // other mode keeps the timer's existing loops.
        when (mRepeatMode) {
            1 -> {
                alarmTimerWrapperBean.alarmTimerBean!!.loops = "0000000"
            }

            2 -> {
                alarmTimerWrapperBean.alarmTimerBean!!.loops = "1111111"
            }

            else -> {
            }
        }
        alarmTimerWrapperBean.gwId = mGwid
        alarmTimerWrapperBean.devId = mDevId
        alarmTimerWrapperBean.alarmDpBeanList = mAlarmDpBeanList
        return alarmTimerWrapperBean
    }

    /**
     * Locale.US keeps ASCII digits; at 9:05 the result is "09:05".
     */
    private val nowTime: String
        get() = SimpleDateFormat("HH:mm", Locale.US).format(Date())

    override fun modifyTimer(alarmTimerBean: AlarmTimerBean?, status: Int) {
        // A null bean or groupId is ignored, so no loading state starts.
        if (alarmTimerBean?.groupId != null) {
            updateTimerStatus(alarmTimerBean.groupId, status)
        }
    }

    companion object {
        const val TAG = "TimerViewModel"
    }
}
