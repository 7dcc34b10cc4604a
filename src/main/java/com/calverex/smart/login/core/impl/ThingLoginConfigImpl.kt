/*
 * Reads the hub page button style from pack config, falling back to a bundled string resource, and
 * can subscribe a callback to live updates of that value.
 */
package com.calverex.smart.login.core.impl

import android.app.Application
import com.calverex.smart.login.core.api.IThingLoginConfig
import com.calverex.smart.login.core.callback.IValueChangeCallback
import com.calverex.smart.login.plug.sdk.R
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

internal class ThingLoginConfigImpl : IThingLoginConfig {

    private val application: Application

    init {
        application = ThingSdk.getApplication()
    }

    override fun getHubPageButtonStyle(): String? {
        return PackConfig.getString("hub_page_button_style", application.getString(R.string.hub_page_button_style))
    }

    override fun registerHubPageButtonStyleChange(onChanged: IValueChangeCallback<String>) {
        // When the bundled close_oem_config_dynamic_update flag is true, no listener is
        // registered. A missing config service or a missing "oem:config" path also leaves
        // onChanged unregistered, and the caller is not told.
        if (!application.resources.getBoolean(com.calverex.smart.thingpackconfig.R.bool.close_oem_config_dynamic_update)) {
            PackConfig.getService()?.let {
                val value =  it.path("oem:config")?.value("hub_page_button_style", application.resources.getString(R.string.hub_page_button_style),
                    HubPageButtonStyleChangeCallback(onChanged))
            }
        }
    }

}
