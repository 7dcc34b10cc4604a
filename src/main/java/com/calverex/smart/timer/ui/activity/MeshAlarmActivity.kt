package com.calverex.smart.timer.ui.activity

/** The timers of a mesh device or mesh group (route "meshAlarm"): data-point timers kept by the cloud. */
class MeshAlarmActivity : NewDpTimerActivity() {
    override fun getPageName(): String {
        return "MeshAlarmActivity"
    }
}
