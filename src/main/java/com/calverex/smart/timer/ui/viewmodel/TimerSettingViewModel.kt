/*
 * Holds the editing state for one timer being added or edited. It turns an AlarmTimerWrapperBean
 * into LiveData that the screen observes, and turns the user's choices back into a saved
 * AlarmTimerBean. initData must run first: it stores the bean, creates the use case with this view
 * model as its callback, maps the stored JSON value onto each option list's selected index, then
 * publishes the initial fields. savaTimer writes the time and the selected options back into the
 * bean and calls add or update depending on mode. The callback methods clear the loading flag and
 * then either finish or post an error.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.timer.ui.util.StatServiceUtil
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.bean.AlarmDpBean
import com.calverex.stencil.bean.AlarmTimerWrapperBean

/**
 * Every LiveData below is exposed as read-only but written through toMutable(); most methods
 * dereference the wrapper bean with !! and so expect initData to have run with a non-null bean.
 */
open class TimerSettingViewModel : ViewModel(), ITimerSettingUseCase.ICallback {
    /**
     * The bean being edited, null until initData. savaLoop, savaTimer, setSwitchStatus and the
     * remark listener change it in place rather than copying it.
     */
    private var mAlarmTimerWrapperBean: AlarmTimerWrapperBean? = null
    var mDevId: String? = null
    /**
     * Assigned by initUseCase; each call made through it is skipped while it is null.
     */
    var timerUS: ITimerSettingUseCase? = null
    private val TAG = "TimerSettingViewModel"
    val finishActivity: LiveData<Boolean> = MutableLiveData()
    val isSupporPush: LiveData<Boolean> = MutableLiveData()
    val isAppPush: LiveData<Boolean> = MutableLiveData()
    val showLoding: LiveData<Boolean> = MutableLiveData()
    val showErrorTip: LiveData<Result> = MutableLiveData()
    val nullDevice: LiveData<Boolean> = MutableLiveData()
    val gcmTip: LiveData<String> = MutableLiveData()
    val isGroup: LiveData<Boolean> = MutableLiveData()
    val deviceBean: LiveData<DeviceBean> = MutableLiveData()
    /**
     * Mirrors the bean's mode; savaTimer adds a new timer for mode 0 and updates for mode 1.
     */
    val timerMode: LiveData<Int?> = MutableLiveData()
    val remark: LiveData<String> = MutableLiveData()
    val loops: LiveData<String> = MutableLiveData()
    val crashError: LiveData<String> = MutableLiveData()
    val alarmDpList: LiveData<List<AlarmDpBean>> = MutableLiveData()
    /**
     * The "HH:mm" string the time picker starts at: the current time for mode 0, otherwise the
     * stored timer time.
     */
    val defaltPickerTimer: LiveData<String> = MutableLiveData()

    /**
     * Stays empty unless initData receives a non-empty name; it is passed only to addNewTimer.
     */
    private var mTaskName: String = ""

    /**
     * The order matters: the use case must exist before buildSelectItem asks it for the schema and
     * before initView asks it about time zone and device. A null or empty taskName keeps the
     * previous name.
     */
    fun initData(bean: AlarmTimerWrapperBean?, taskName: String?,iTimerSettingRepository: ITimerSettingRepository) {
        mAlarmTimerWrapperBean = bean
        mDevId = bean?.devId
        if (taskName != null && taskName.isNotEmpty()) {
            mTaskName = taskName
        }
        initUseCase(iTimerSettingRepository)
        buildSelectItem()
        initView()
    }

    /**
     * Open so a subclass can supply another use case; this view model is registered as its
     * callback.
     */
    open fun initUseCase(iTimerSettingRepository: ITimerSettingRepository) {
        timerUS = TimerUseCaseManager.getNewTimerSettingUseCase(iTimerSettingRepository, this)
    }

    /**
     * Parses the stored JSON value into a map of dp id to value. For each entry that has a schema,
     * it finds the AlarmDpBeans with that dpId and sets realSelected to the index of the matching
     * range key. For example, {"1":true} with schema type bool and rangeKeys [true,false] gives
     * realSelected 0. If several keys match, the last one wins.
     */
    private fun buildSelectItem() {
        with(mAlarmTimerWrapperBean!!) {
            // A mode 0 timer has no stored value to map, so the default selections stay.
            if (mode == 0) {
                return
            }
            // Without a schema, no selection is mapped.
            val schema = timerUS?.getSchema(devId, groupId) ?: return


            val valueMap = JSON.parseObject(alarmTimerBean.value, object : TypeReference<Map<String, Any?>>() {})
            for (entry in valueMap.entries) {
                val key = entry.key
                val schemaBean = schema[key] ?: continue
                val value = entry.value
                for (alarmDpBean in alarmDpBeanList) {
                    // A bean with a null dpId is skipped by the continue inside the elvis
                    // expression.
                    if (alarmDpBean.dpId ?: continue == key) {
                        val rangeKeys = alarmDpBean.rangeKeys
                        if (schemaBean.schemaType == "bool") {
                            try {
                                // If the value or a range key is not a Boolean, the cast throws.
                                // The catch logs the message with devId, groupId and the raw value
                                // and posts it to crashError, and the remaining keys of that bean
                                // are not checked.
                                val b = value as Boolean
                                for ((i, `object`) in rangeKeys.withIndex()) {
                                    val temp = `object` as Boolean
                                    if (temp == b) {
                                        alarmDpBean.realSelected = i
                                    }
                                }
                            } catch (e: Exception) {
                                val message = e.message + "\ndevId:" + devId+" groupID:"+groupId+"valueMap:"+alarmTimerBean.value
                                L.e(
                                    TAG,
                                    "parse schema error:$message"
                                )
                                crashError.toMutable().value = message
                            }

                        } else if (schemaBean.schemaType == "enum" || schemaBean.schemaType == "string") {
                            try {
                                // A String value is compared with each key, and two Booleans are
                                // compared directly. Otherwise the key is cast to String, which
                                // throws for a non-string key; that exception is caught and
                                // reported the same way as for bool.
                                for ((i, `object`) in rangeKeys.withIndex()) {
                                    if (value is String) {
                                        if (value == `object`) {
                                            alarmDpBean.realSelected = i
                                        }
                                    } else if (value is Boolean && `object` is Boolean) {
                                        if (value == `object`) {
                                            alarmDpBean.realSelected = i
                                        }
                                    } else {
                                        `object` as String
                                        if (value == `object`) {
                                            alarmDpBean.realSelected = i
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                val message = e.message + "\ndevId:" + devId+" groupID:"+groupId+"valueMap:"+alarmTimerBean.value
                                L.e(
                                    TAG,
                                    "parse schema error:$message"
                                )
                                crashError.toMutable().value = message
                            }

                        } else if (schemaBean.schemaType == "value") {
                            // The value and each key are compared as integers parsed from their
                            // text. For example, value 30 with rangeKeys [10,20,30] gives
                            // realSelected 2.
                            val valueData = value.toString().toInt()
                            for ((i, `object`) in rangeKeys.withIndex()) {
                                if (`object` == null) {
                                    continue
                                }
                                val keyValue = `object`.toString().toInt()
                                if (keyValue == valueData) {
                                    alarmDpBean.realSelected = i
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Publishes the bean's fields; a null aliasName or loops becomes "". A groupId above 0 marks a
     * group timer.
     */
    private fun initView() {
        timerMode.toMutable().value = mAlarmTimerWrapperBean?.mode
        remark.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName ?: ""
        loops.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.loops ?: ""
        alarmDpList.toMutable().value = mAlarmTimerWrapperBean!!.alarmDpBeanList
        isAppPush.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.isIsAppPush

        isGroup.toMutable().value = mAlarmTimerWrapperBean?.groupId!! > 0

        // Only single-device timers (groupId 0) ask whether timer notices are supported; the
        // answer reaches supportTimerNotice.
        if (mAlarmTimerWrapperBean != null && mAlarmTimerWrapperBean!!.groupId == 0L) {
            timerUS?.isSupportTimerNotice(mAlarmTimerWrapperBean!!.devId)
        }
        // For a group, a non-empty time zone that differs from the phone's is posted to gcmTip,
        // and an empty one is replaced by sending the phone's zone through updateTimeZone. Device
        // timers check the device instead.
        if (mAlarmTimerWrapperBean!!.groupId > 0) {
            var timeZone: String? = null
            if (timerUS != null) timeZone = timerUS!!.timezoneId

            if (timeZone != ThingCommonUtil.getTimeZoneId() && !timeZone.isNullOrEmpty()) {
                gcmTip.toMutable().value = timeZone
            }
            if (timeZone.isNullOrEmpty()) {
                timerUS?.updateTimeZone(ThingCommonUtil.getTimeZoneId(), null)
            }
        } else {
            checkDeviceNull(mAlarmTimerWrapperBean!!.devId)
        }
//        定时器参数 的picker 默认当前系统时间
        if (mAlarmTimerWrapperBean!!.mode == 0) {
            // A new timer starts at the current time in 24-hour form, for example 14:05; the
            // return skips the stored time.
            defaltPickerTimer.toMutable().value = java.text.SimpleDateFormat("HH:mm").format(java.util.Date())
            return
        }
        defaltPickerTimer.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.time
    }

    /**
     * Does nothing when the use case is missing.
     */
    fun checkDeviceNull(id: String) {
        timerUS?.checkDeviceNull(id)
    }

    fun getDeviceBean(id: String): DeviceBean? {
         return timerUS?.getDeviceBean(id)

    }

    fun updateDevTimeZone(id: String) {

    }

    override fun deviceError(
        code: Int,
        msg: String?,
        action: BleAlarmAction,
        devId: String?,
        alarmTimerBean: AlarmTimerBean?
    ) {

    }

    /**
     * Clears the loading flag before finishing.
     */
    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    override fun <D : AlarmTimerBean> newTimerInfo(data: D) {

    }

    /**
     * Writes the loop string into the bean, if there is one, and republishes it.
     */
    fun savaLoop(loops: String) {
        mAlarmTimerWrapperBean?.alarmTimerBean?.loops = loops
        this.loops.toMutable().value = loops
    }

    /**
     * Converts a 12-hour picker hour to 24-hour form. With type 1, 3 becomes 15 and 12 stays 12;
     * with any other type, 12 becomes 0 and 3 stays 3. Modes other than MODE_12 return h
     * unchanged.
     */
    private fun getHour(timerMode: TIME_MODE, h: Int, type: Int): Int {
        var hour = h
        if (timerMode == TIME_MODE.MODE_12) {
            if (type == 1) {
                hour = if (hour == 12) 12 else hour + 12
            } else if (hour == 12) {
                hour = 0
            }
        }
        return hour
    }

    /**
     * Builds the time from getHour and the minute joined by ':', so 7 with type 1 in 12-hour mode
     * uses hour 19. It then collects the selected range key of each dp into a map and stores it as
     * JSON in value before adding or updating. Modes other than 0 and 1 only change the bean, and
     * a null bean does nothing.
     */
    fun savaTimer(timerMode: TIME_MODE, hour: Int, minute: Int, type: Int) {
        mAlarmTimerWrapperBean?.let {
            it.alarmTimerBean.time =
                ("${CommonUtil.formatTimer(getHour(timerMode, hour, type))}:${CommonUtil.formatTimer(minute)}")
            val map = HashMap<String, Any>()
            for (bean in it.alarmDpBeanList) {
                bean ?: continue
                bean.dpId ?: continue
                bean.rangeKeys ?: continue
                //只添加选中的选项到map中
                bean.realSelected
                // A selection index past the end of rangeKeys leaves that dp out of the saved
                // JSON.
                if (bean.rangeKeys.size > bean.realSelected) {
                    map[bean.dpId] = bean.rangeKeys[bean.realSelected]
                }
            }
            it.alarmTimerBean.value = JSON.toJSONString(map)
            if (it.mode == 0) {
                addNewTimer(mTaskName, mAlarmTimerWrapperBean!!.alarmTimerBean);
            } else if (mAlarmTimerWrapperBean!!.mode == 1) {
                updateTimer(mAlarmTimerWrapperBean!!.alarmTimerBean);
            }
        }
    }

    /**
     * Shows loading before the request; the result arrives in addNewTimerSuccess or error.
     */
    open fun addNewTimer(taskname: String?, data: AlarmTimerBean) {
        showLoding.toMutable().value = true
        if (timerUS != null) {
            timerUS!!.addNewTimer(taskname, mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, data)
        }
    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {}

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {

    }

    /**
     * Handled the same way as addNewTimerSuccess.
     */
    override fun <D : AlarmTimerBean> updateSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    /**
     * Shows loading before the request; the result arrives in updateSuccess or error.
     */
    open fun updateTimer(data: AlarmTimerBean) {
        showLoding.toMutable().value = true
        if (timerUS != null) {
            timerUS!!.updateTimer(mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, data)
        }
    }

    override fun deviceIsNull() {
        nullDevice.toMutable().value = true

    }

    override fun deviceOffline() {

    }

    /**
     * Publishes the device. If its time zone is non-empty and differs from the phone's, it is
     * posted to gcmTip.
     */
    override fun deviceNotNull(deviceBean: DeviceBean) {
        this.deviceBean.toMutable().value = deviceBean
        if (ThingCommonUtil.getTimeZoneId() != deviceBean.timezoneId) {
            if (deviceBean.timezoneId.isNotEmpty()) {
                gcmTip.toMutable().value = deviceBean.timezoneId
            }
        }
    }

    /**
     * Records the save with LOG_PUSH before signalling the screen to close.
     */
    fun finish(data: AlarmTimerBean) {
        StatServiceUtil.recordLog(data, LOG_PUSH)
        finishActivity.toMutable().value = true
    }

    /**
     * Clears loading and posts the code and message together.
     */
    override fun error(errorCode: String?, errorMesssage: String) {
        showLoding.toMutable().value = false
        showErrorTip.toMutable().value = Result(errorCode, errorMesssage)
    }

    /**
     * Changes only the bean, not isAppPush; the value is sent with the next savaTimer.
     */
    fun setSwitchStatus(switchStatus: Boolean) {
        mAlarmTimerWrapperBean!!.alarmTimerBean.setIsAppPush(switchStatus)
    }

    override fun supportTimerNotice(isSupport: Boolean) {
        isSupporPush.toMutable().value = isSupport
    }

    /**
     * The getter builds a new listener on each access. Empty input clears the alias without
     * logging, while non-empty input is stored and logged with LOG_REMARK. The remark is
     * republished and onConfirm returns true.
     */
    val saveListener: FamilyDialogUtils.SaveListener
        get() = object : FamilyDialogUtils.SaveListener {
            override fun onConfirm(data: String): Boolean {
                if (data.length == 0) {
                    mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = ""
                } else {
                    mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = data
                    StatServiceUtil.recordLog(data, LOG_REMARK)
                }
                remark.toMutable().value =
                    mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName ?: ""
                return true
            }

            override fun onCancel() {}
        }

    /**
     * Tags passed to StatServiceUtil.recordLog to tell a remark change from a saved timer.
     */
    companion object {
        const val LOG_REMARK = 1
        const val LOG_PUSH = 2
    }
}
