package com.calverex.smart.personal.setting.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** The settings' device firmware upgrade row: whether it shows, whether an upgrade waits, and its page. */
abstract class IPlugPersonalSettingDeviceUpgradeService : MicroService() {
    abstract fun show(): Boolean

    abstract fun checkHasUpdate(): Boolean

    abstract fun gotoDeviceUpgrade(context: Context)
}
