package com.calverex.smart.personal.setting.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** The settings that other parts read and change: the settings page, the scan, pairing and sound switches, the DIY home switch. */
abstract class IPlugPersonalSettingService : MicroService() {
    abstract fun gotoPersonalSetting(context: Context)

    abstract var activatorScanEnabled: Boolean

    abstract var pairEnabled: Boolean

    abstract var soundEnabled: Boolean

    abstract fun saveDiyHomeModeSwitch(isOpen: Boolean, success: () -> Unit, fail: (errorCode: String?, errorMsg: String?) -> Unit)
}
