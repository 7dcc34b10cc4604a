package com.calverex.smart.login.core.a11y

import com.calverex.smart.api.MicroContext
import com.calverex.smart.eaa.api.EaaService

/** The login pages follow the app's accessibility mode (EaaService), off when the service is missing. */
internal object LoginA11yUiConfig {
    fun isEnabled(): Boolean =
        MicroContext.findServiceByInterface<EaaService>(EaaService::class.java.name)?.isAccessibilityModeEnabled ?: false
}
