/*
 * Holds at most one recorder of each kind and routes request and UI events to the first unfinished
 * one, checked in this order: device list, family switch, DIY home. A start call puts a new
 * recorder in that kind's slot, replacing any earlier one. A recorder leaves its slot once its
 * process ends, either on the first UI bind or through DrawObserver.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.R

object FrameRecorder {

    private var diyHomeRecorder: OpenDiyHomeRecorder? = null
    private var familySwitchRecorder: FamilySwitchRecorder? = null
    private var deviceListRecorder: DeviceListRecorder? = null

    /**
     * Returns null when every slot is empty or ended, so events are then ignored.
     */
    private fun getWorkingRecorder(): Recorder? {
        // only one recorder can working at same time
        return if (deviceListRecorder?.processEnded() == false) {
            deviceListRecorder
        } else if (familySwitchRecorder?.processEnded() == false) {
            familySwitchRecorder
        } else if (diyHomeRecorder?.processEnded() == false) {
            diyHomeRecorder
        } else {
            null
        }
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        getWorkingRecorder()?.recordRequest(start, name, cache)
    }


    fun recordUi(view: View?) {
        getWorkingRecorder()?.also {
            it.endProcess()
            recordeEnded(it)
        }
    }

    /**
     * Clears whichever slot holds this recorder; a recorder held in no slot leaves all of them
     * unchanged.
     */
    internal fun recordeEnded(record: Recorder) {
        if (deviceListRecorder == record) {
            deviceListRecorder = null
        }
        if (familySwitchRecorder == record) {
            familySwitchRecorder = null
        }
        if (diyHomeRecorder == record) {
            diyHomeRecorder = null
        }
    }

    fun startRecordDeviceList() {
        deviceListRecorder = DeviceListRecorder()
    }

    fun startRecordDiyHome() {
        diyHomeRecorder = OpenDiyHomeRecorder()
    }

    /**
     * The recorder key depends on the open_diyHome boolean resource.
     */
    fun startRecordFamilySwitch() {
        familySwitchRecorder = if (MicroContext
                .getApplication()
                .getResources()
                .getBoolean(R.bool.open_diyHome)
        ) {
            FamilySwitchRecorder("DIYHome_changeSpace")
        } else {
            FamilySwitchRecorder()
        }
    }

}
