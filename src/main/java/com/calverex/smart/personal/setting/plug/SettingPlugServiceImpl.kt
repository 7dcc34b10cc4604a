/*
 * Exposes personal-setting preferences and actions to other modules as a service. Navigation goes
 * through the URL router, and three flags are read from and written to preference stores. The
 * whole-home mode switch is saved through DiyHomeModel.
 */
package com.calverex.smart.personal.setting.plug

import android.content.Context
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.setting.plug.api.IPlugPersonalSettingService
import com.calverex.smart.personal.setting.plug.cell.diyHome.model.DiyHomeModel
import com.calverex.smart.thingmodule_annotation.ThingService
import com.calverex.smart.personal.core.PersonalCore

/**
 * 需要存储并暴露出去的属性
 */
@ThingService("com.calverex.smart.personal.center.plug.api.IPlugSetting")
class SettingPlugServiceImpl : IPlugPersonalSettingService() {

    override fun gotoPersonalSetting(context: Context) {
        // Uses the 'setting' target, which is one of the keys SettingApp routes.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "setting"))
    }

    /**
     * Stored inverted under a 'close' key: setting this to true writes false, and the getter
     * negates the value back.
     */
    override var activatorScanEnabled: Boolean
        get() = !ThingSecurityPreferenceGlobalUtil.getBoolean("home_device_discover_close")
        set(value) {
            ThingSecurityPreferenceGlobalUtil.set("home_device_discover_close", !value)
        }

    /**
     * Reads as true when the key has never been written.
     */
    override var pairEnabled: Boolean
        get() = PreferencesUtil.getBoolean(
            "default_active_device", true
        )
        set(value) {
            PreferencesUtil.set("default_active_device", value)
        }

    /**
     * Reads as false when the key has never been written.
     */
    override var soundEnabled: Boolean
        get() = PreferencesUtil.getBoolean("setting_voice_state", false)
        set(value) {
            PreferencesUtil.set("setting_voice_state", value)
        }

    override fun saveDiyHomeModeSwitch(
        isOpen: Boolean,
        success: () -> Unit,
        fail: (errorCode: String?, errorMsg: String?) -> Unit
    ) {
       // PersonalCore's switch is updated only after the save succeeds, and before the caller's
       // success callback runs. On failure, the error code and message are passed through
       // unchanged and PersonalCore is left as it was.
       DiyHomeModel().saveDiyHomeModeData("whole_home_mode", isOpen, {
           PersonalCore.updateDiyHomeSwitch(isOpen)
           success.invoke()
       }, { errorCode, errorMsg ->
           fail.invoke(errorCode, errorMsg)
       })
    }
}
