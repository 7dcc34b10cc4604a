/*
 * Startup step that hands the SDK's Application to DbHelper, which needs it before its database
 * can be built.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.annotation.Keep
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.api.start.AbstractPipeLineRunnable

@Keep
class ThingP2PHistoryPipeLine : AbstractPipeLineRunnable() {
    override fun run() {
        DbHelper.saveApplication(ThingSmartSdk.getApplication())

    }
}
