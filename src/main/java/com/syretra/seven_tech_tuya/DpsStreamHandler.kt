package com.syretra.seven_tech_tuya

import io.flutter.plugin.common.EventChannel

/// EventChannel stream handler that hands its event sink to the plugin.
internal class DpsStreamHandler(
    private val plugin: SevenTechTuyaPlugin,
) : EventChannel.StreamHandler {
    /**
     * dpsSink is null whenever no Dart listener is attached.
     */
    override fun onListen(args: Any?, events: EventChannel.EventSink) {
        plugin.dpsSink = events
    }

    override fun onCancel(args: Any?) {
        plugin.dpsSink = null
    }
}
