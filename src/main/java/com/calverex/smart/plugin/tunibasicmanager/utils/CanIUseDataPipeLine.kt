/*
 * Startup pipeline step that preloads CanIUseDataManager's caches with the application context.
 */
package com.calverex.smart.plugin.tunibasicmanager.utils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.AbstractPipeLineRunnable

class CanIUseDataPipeLine : AbstractPipeLineRunnable() {
    override fun run() {
        CanIUseDataManager.initData(MicroContext.getApplication())
    }
}
