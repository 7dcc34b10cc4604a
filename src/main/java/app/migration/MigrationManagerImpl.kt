/*
 * Sends gateway-migration requests through a MigrationRegistry. Each query builds post-data params
 * for a named API at version 1.0, keyed by gateway id, and hands them to one of the registry's
 * async calls. Status and start replies pass through listeners that turn the returned map into a
 * MigrationInfo. Migration state listeners live in the listeners collection reached through the
 * MigrationRegistry class, which every manager instance shares.
 */
package app.migration

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.migration.IDeviceMigrationManager
import com.calverex.smart.device.migration.IMigratedStateListener
import com.calverex.smart.device.migration.bean.MigrationInfo
import com.calverex.sdk.ble.core.manager.ApiParamsHelper

class MigrationManagerImpl : IDeviceMigrationManager {

    val registry = MigrationRegistry()

    init {
        // Runs at construction. If plugin is null, or the channel it returns is null, the !!
        // throws NullPointerException and no manager is created.
        registry.plugin?.getMqttChannelInstance()!!.registerMqttRetainChannelListener(registry.mqttListener)
    }

    override fun addMigratedStateListener(listener: IMigratedStateListener) {
        // Adds to the collection reached through the class, so the listener is visible to every
        // instance, not only this one.
        if (registry != null) MigrationRegistry.listeners.add(listener)
    }

    override fun getEnableMigratedGatewayList(gwId: String, gid: Long, callback: Business.ResultListener<ArrayList<String>>) {
        val reg = registry ?: return
        val params = ApiParamsHelper.createParamsWithPostData("thing.m.transfer.gw.enable.list", "1.0", "gwId", gwId, true)
        params.setGid(gid)
        reg.asyncArrayList(params, String::class.java, callback)
    }

    override fun getMigratedGwState(gwId: String, callback: Business.ResultListener<MigrationInfo>) {
        val reg = registry ?: return
        reg.asyncHashMap(
            ApiParamsHelper.createParamsWithPostData("thing.m.transfer.gw.status", "1.0", "gwId", gwId, true),
            Any::class.java, MigrationStatusListener(callback)
        )
    }

    override fun isSupportedMigrationWithGwId(gwId: String, callback: Business.ResultListener<Boolean>) {
        val reg = registry ?: return
        reg.asyncRequestBoolean(
            ApiParamsHelper.createParamsWithPostData("thing.m.transfer.gw.enable", "1.0", "gwId", gwId, true), callback
        )
    }

    override fun onDestroy() {
        registry?.onDestroy()
    }

    override fun removeMigratedStateListener(listener: IMigratedStateListener) {
        if (registry != null) MigrationRegistry.listeners.remove(listener)
    }

    override fun startMigrateGateway(sourcesGwId: String, snOrGwId: String, gid: Long, callback: Business.ResultListener<MigrationInfo>) {
        val reg = registry ?: return
        // The source gateway id goes in through the helper. The target sn or gateway id and the
        // gid are added to the same params afterwards.
        val params = ApiParamsHelper.createParamsWithPostData("thing.m.transfer.gw", "1.0", "sourcesGwId", sourcesGwId, true)
        params.putPostData("snOrGwId", snOrGwId)
        params.setGid(gid)
        reg.asyncHashMap(params, Any::class.java, MigrationStartListener(callback))
    }
}
