package com.calverex.smart.panel.common.stat

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

internal object PanelGuideStatsStatService : () -> StatService? {
    override fun invoke(): StatService? {
        // A null lookup result passes through this nullable cast, so callers must handle null.
        return MicroContext.getServiceManager().findServiceByInterface(StatService::class.java.name) as StatService?
    }
}

/** The stat service of the guide screens' events, looked up at each use. */
internal val statService: StatService?
    get() = PanelGuideStatsStatService()
