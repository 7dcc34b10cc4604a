package app.migration

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.migration.IMigratedStateListener
import com.calverex.smart.device.migration.bean.MigrationInfo
import com.calverex.smart.interior.api.IThingDevicePlugin
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Sends MigrationManagerImpl's requests and hears the migration states that the cloud pushes on
 * the MQTT channel (protocol [PROTOCOL]: {transferStatus, sourceGwId, targetGwId}), which go to
 * every registered [IMigratedStateListener].
 */
class MigrationRegistry : Business() {
    val plugin: IThingDevicePlugin? = PluginManager.service(IThingDevicePlugin::class.java)

    val mqttListener = IThingMqttRetainChannelListener { bean ->
        val data = bean?.data
        if (bean?.protocol == PROTOCOL && data != null) {
            val info = MigrationInfo()
            info.status = data.getString("transferStatus")
            info.sourceGwId = data.getString("sourceGwId")
            info.targetGwId = data.getString("targetGwId")
            listeners.forEach { it.onMigratedStateChanged(info) }
        }
    }

    override fun onDestroy() {
        plugin?.mqttChannelInstance?.unRegisterMqttRetainChannelListener(mqttListener)
        super.onDestroy()
    }

    companion object {
        /** The gateway migration's MQTT protocol number. */
        const val PROTOCOL = 54

        @JvmField
        val listeners = CopyOnWriteArraySet<IMigratedStateListener>()
    }
}
