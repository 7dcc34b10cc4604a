/*
 * Ties the discovery stream to BLE scanning: subscribing stores the sink, replays cached devices
 * and starts a scan; cancelling stops it and clears the sink.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.ThingHomeSdk
import io.flutter.plugin.common.EventChannel

/// EventChannel stream handler for device discovery.
internal class DiscoveryStreamHandler(
    private val plugin: SevenTechTuyaPlugin,
) : EventChannel.StreamHandler {
    override fun onListen(args: Any?, events: EventChannel.EventSink) {
        plugin.discoverySink = events
        // Replays devices found earlier so a late listener sees them before new results.
        plugin.scannedBleDevices.values.forEach { plugin.postDiscoveredDevice(it) }
        plugin.startBleScan()
    }

    override fun onCancel(args: Any?) {
        try {
            // Exceptions are swallowed so the sink is still cleared.
            ThingHomeSdk.getBleOperator().stopLeScan()
        } catch (e: Exception) {}
        plugin.discoverySink = null
    }
}
