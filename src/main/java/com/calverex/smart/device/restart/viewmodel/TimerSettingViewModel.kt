/*
 * Prepares what the timer settings screen shows and sends timer changes to the device. initData
 * stores the timer bean and publishes three values: the picker time, the enabled status and the
 * repeat string. Mode 2 is treated as a new timer, and the same check in updateDeviceTimer chooses
 * whether to send an "add" or an "update" request through DeviceRestartManager.
 */
package com.calverex.smart.device.restart.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.utils.toMutable
import java.text.SimpleDateFormat
import java.util.Date

class TimerSettingViewModel : ViewModel() {
    private val _defaultPickerTimer = MutableLiveData<String?>()
    val defaultPickerTimer: LiveData<String?> = _defaultPickerTimer

    private val _status = MutableLiveData<Boolean?>()
    val status: LiveData<Boolean?> = _status

    private val _loops = MutableLiveData<String?>()
    val loops: LiveData<String?> = _loops

    private var deviceTimerData: DeviceTimerWrapperBean? = null

    fun initData(bean: DeviceTimerWrapperBean?) {
        deviceTimerData = bean
        initView()
    }

    private fun initView() {
        // For mode 2 the picker starts at the current time in "HH:mm" and the timer starts
        // enabled. Otherwise the bean's stored time and status are shown, and both are null when
        // no bean was given.
        if (deviceTimerData?.getMode() == 2) {
            val format = SimpleDateFormat("HH:mm")
            val date = Date()
            val currentTime = format.format(date)
            _defaultPickerTimer.toMutable().value = currentTime
            _status.toMutable().value = true
        } else {
            _defaultPickerTimer.toMutable().value =
                deviceTimerData?.getTime()
            _status.toMutable().value =
                deviceTimerData?.isStatus()
        }
        // The repeat string comes from the bean in both branches, so it is null when initData gets
        // null.
        _loops.toMutable().value = deviceTimerData?.getLoops()
    }

    fun updateDeviceTimer(deviceID: String,
                          data: DeviceTimerWrapperBean?) {
        val hashMap = hashMapOf<String, Any?>()
        // An add sends the whole bean in a "timers" list. An update sends only the tid, loops,
        // time and status fields, which are null when data is null.
        if (data?.getMode() == 2) {
            hashMap.put("rebootType", "add")
            hashMap.put("timers", mutableListOf(data))
        } else {
            hashMap.put("rebootType", "update")
            hashMap.put("tid", data?.getTid())
            hashMap.put("loops", data?.getLoops())
            hashMap.put("time", data?.getTime())
            hashMap.put("status", data?.isStatus())
        }
        DeviceRestartManager.instance.deviceRestart(deviceID, hashMap as HashMap<String, Any>)
    }
}
